package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;

/**
 * 分享上报的结果 (code, msg)
 */
public class ShareResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
}
