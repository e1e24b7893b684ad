package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;
import com.obbero.yyg.api.model.Order;

/**
 * 按消费码找到的订单 (JSON 字段 order 为一个对象)
 */
public class SreachResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private Order order;

	public Order getOrder() {
		return order;
	}
}
