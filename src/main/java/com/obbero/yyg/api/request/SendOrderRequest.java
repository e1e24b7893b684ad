/*
 * Collects the parameters for api/sendOrder, which changes one order's status and answers with an
 * OrderResponse. status is given as an int and turned into text, while nowStatus and
 * deliveryCorpNums are taken as strings and are dropped when null.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.OrderResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 修改订单状态 (发货, 退款处理), 返回 nowStatus 分类的订单
 */
public class SendOrderRequest implements HttpApiRequest<OrderResponse> {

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

	public void setStatus(int status) {
		// Status 2 is sent as "2", whereas nowStatus is expected to be text already.
		params.put("status", String.valueOf(status));
	}

	public void setNowStatus(String nowStatus) {
		params.put("nowStatus", nowStatus);
	}

	public void setDeliveryCorpNums(String deliveryCorpNums) {
		params.put("deliveryCorpNums", deliveryCorpNums);
	}

	@Override
	public Class<OrderResponse> getResponseClass() {
		return OrderResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/sendOrder";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		return params;
	}
}
