/*
 * Collects userId, token and orderId for api/useCode. The reply type is the plain HttpApiResponse,
 * so the caller gets only the base reply fields.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.HttpApiResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 使用消费码
 */
public class UseCodeRequest implements HttpApiRequest<HttpApiResponse> {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setUserId(String userId) {
		params.put("userId", userId);
	}

	public void setToken(String token) {
		params.put("token", token);
	}

	public void setOrderId(String orderId) {
		params.put("orderId", orderId);
	}

	@Override
	public Class<HttpApiResponse> getResponseClass() {
		return HttpApiResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/useCode";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		return params;
	}
}
