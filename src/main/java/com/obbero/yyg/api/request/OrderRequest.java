/*
 * Collects the parameters for the paged api/order call, whose reply is an OrderResponse. Whether a
 * status is sent decides which order list the call asks for, so a request meant for the buyer's
 * own orders must never call setStatus.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.OrderResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订单 (分页); 无 status: 我买的订单, status 0..4: 本店订单的分类
 */
public class OrderRequest implements HttpApiRequest<OrderResponse> {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setUserId(String userId) {
		params.put("userId", userId);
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

	public void setStatus(int status) {
		// The int is turned into its decimal string, so status 3 is sent as "3"; an unset status
		// means no status parameter at all.
		params.put("status", String.valueOf(status));
	}

	@Override
	public Class<OrderResponse> getResponseClass() {
		return OrderResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/order";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		return params;
	}
}
