/*
 * Adds the logged-in User, held in userInfo, to the base HttpApiResponse fields.
 */
package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;
import com.obbero.yyg.data.User;

/**
 * 登录结果: userInfo 为登录的会员
 */
public class LoginResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private User userInfo;

	public User getUserInfo() {
		return userInfo;
	}
}
