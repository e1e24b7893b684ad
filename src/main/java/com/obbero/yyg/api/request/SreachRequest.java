/*
 * Collects userId, token and consumeCode for api/sreach, whose reply is a SreachResponse. A null
 * consume code is dropped rather than sent, so the call then goes out with no code.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.SreachResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按消费码查找本店订单
 */
public class SreachRequest implements HttpApiRequest<SreachResponse> {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setUserId(String userId) {
		params.put("userId", userId);
	}

	public void setToken(String token) {
		params.put("token", token);
	}

	public void setConsumeCode(String consumeCode) {
		params.put("consumeCode", consumeCode);
	}

	@Override
	public Class<SreachResponse> getResponseClass() {
		return SreachResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/sreach";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		return params;
	}
}
