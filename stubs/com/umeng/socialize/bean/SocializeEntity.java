/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): the entity that a finished share reports.
 * It holds nothing; the stand-in share panel hands a new one to onComplete.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
