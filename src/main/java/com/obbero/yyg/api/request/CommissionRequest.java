/*
 * Collects the parameters for the paged api/commission call, whose reply is a CommissionResponse
 * holding one page of records. Page values are taken as strings, so callers convert the numbers
 * themselves.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.CommissionResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 我的佣金 (分页)
 */
public class CommissionRequest implements HttpApiRequest<CommissionResponse> {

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

	public void setPageNum(String pageNum) {
		params.put("pageNum", pageNum);
	}

	public void setPageCount(String pageCount) {
		params.put("pageCount", pageCount);
	}

	@Override
	public Class<CommissionResponse> getResponseClass() {
		return CommissionResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/commission";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		return params;
	}
}
