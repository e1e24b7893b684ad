/*
 * Collects memberId, token, produckId and shareSouse for api/share, whose reply is a
 * ShareResponse. Each value is a string put under its key in setter order, and any null value is
 * dropped before sending.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.ShareResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上报一次商品分享
 */
public class ShareRequest implements HttpApiRequest<ShareResponse> {

	/**
	 * Insertion-ordered, so parameters are sent in the order their setters were first called.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setMemberId(String memberId) {
		params.put("memberId", memberId);
	}

	public void setToken(String token) {
		params.put("token", token);
	}

	public void setProduckId(String produckId) {
		params.put("produckId", produckId);
	}

	public void setShareSouse(String shareSouse) {
		params.put("shareSouse", shareSouse);
	}

	@Override
	public Class<ShareResponse> getResponseClass() {
		return ShareResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/share";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		return params;
	}
}
