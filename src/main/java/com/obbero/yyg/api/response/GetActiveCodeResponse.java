/*
 * Adds no fields to HttpApiResponse; the base reply is all it carries.
 */
package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;

/**
 * 获取验证码的结果 (code, msg)
 */
public class GetActiveCodeResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
}
