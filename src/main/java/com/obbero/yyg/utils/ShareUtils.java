package com.obbero.yyg.utils;

import android.app.Activity;

import com.obbero.yyg.globel.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享: 平台与分享内容 (取自 Constants 的分享字段), 通过分享 SDK 的替身 (stubs/com/umeng)
 */
public class ShareUtils {

	public UMSocialService mController = new UMSocialService();

	public UMSocialService getmController() {
		return mController;
	}

	/** 分享面板列出的平台 */
	public void configPlatforms(Activity activity, String url) {
		mController.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
	}

	/**
	 * 分享文字: 标题, 内容, 链接 (空的略过). Constants.SHARE_IMAGE is not used: the stand-in panel
	 * shows text only.
	 */
	public void setShareContent(Activity activity, String url) {
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { Constants.SHARE_TITLE, Constants.SHARE_CONTENT, url }) {
			if (part != null && !part.isEmpty()) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		mController.setShareContent(text.toString());
	}
}
