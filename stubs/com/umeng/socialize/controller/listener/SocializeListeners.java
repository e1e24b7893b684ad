/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): the share callbacks, called by the
 * stand-in UMSocialService.openShare instead of by a social network.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}
