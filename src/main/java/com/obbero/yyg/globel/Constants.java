package com.obbero.yyg.globel;

/**
 * 全局常量
 */
public class Constants {

	/** 每页条数 */
	public static final int PAGE_COUNT = 10;

	/** 分享内容: the screens write these before the share panel opens. */
	public static String DEFUAL_SHAREURL = "";
	public static String SHARE_IMAGE = "";
	public static String SHARE_TITLE = "";
	public static String SHARE_CONTENT = "";
}
