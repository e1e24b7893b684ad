/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): the share platforms. Here each one only
 * carries the label that the stand-in share panel lists; no platform is contacted.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信好友"), WEIXIN_CIRCLE("微信朋友圈"), QZONE("QQ空间"), QQ("QQ"), TENCENT("腾讯微博"), EMAIL("电子邮件"), SMS("短信");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
