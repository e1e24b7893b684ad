/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): the SSO sign-in handler of a platform app.
 * No platform app exists here, so UMSocialService.getConfig().getSsoHandler answers null and nothing
 * implements this.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
