/*
 * Builds the single phone parameter for api/getActiveCode, whose reply is a GetActiveCodeResponse.
 * If setPhone is never called, or is given null, GetParameters returns an empty map.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.GetActiveCodeResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 获取短信验证码
 */
public class GetActiveCodeRequest implements HttpApiRequest<GetActiveCodeResponse> {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A second call replaces the earlier number.
	 */
	public void setPhone(String phone) {
		params.put("phone", phone);
	}

	@Override
	public Class<GetActiveCodeResponse> getResponseClass() {
		return GetActiveCodeResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/getActiveCode";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		return params;
	}
}
