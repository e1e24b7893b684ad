package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;
import com.obbero.yyg.api.model.Order;

import java.util.List;

/**
 * 订单列表 (JSON 字段 order 为数组)
 */
public class OrderResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private List<Order> order;

	public List<Order> getOrder() {
		return order;
	}
}
