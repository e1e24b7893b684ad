/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): the share controller. Instead of sharing
 * through a social network, openShare shows a plain list of the configured platforms titled with the
 * share text; picking one reports the share as finished (onComplete with code 200). Nothing is sent.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

	private final Config config = new Config();
	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
	private String shareContent = "";

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public Config getConfig() {
		return config;
	}

	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		final SHARE_MEDIA[] shown = platforms;
		String[] labels = new String[shown.length];
		for (int i = 0; i < shown.length; i++) {
			labels[i] = shown[i].getLabel();
		}
		new AlertDialog.Builder(activity).setTitle(shareContent)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onComplete(shown[which], 200, new SocializeEntity());
					}
				}).show();
	}

	/** 分享配置: 没有平台客户端, 所以没有 SSO 处理器 */
	public static class Config {
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}
}
