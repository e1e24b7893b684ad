/*
 * Holds userId and token for api/partner, whose reply is a PartnerResponse, the same reply type
 * that AddPartnerRequest gets. Unset or null values are left out when GetParameters runs.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.PartnerResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 我的分销商及招募链接
 */
public class PartnerRequest implements HttpApiRequest<PartnerResponse> {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setUserId(String userId) {
		params.put("userId", userId);
	}

	public void setToken(String token) {
		params.put("token", token);
	}

	@Override
	public Class<PartnerResponse> getResponseClass() {
		return PartnerResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/partner";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		return params;
	}
}
