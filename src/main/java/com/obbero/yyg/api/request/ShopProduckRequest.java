/*
 * Collects the parameters for the paged api/shopProduck call: userId and token for the caller,
 * shopUserId for the shop whose products are listed, and pageNum with pageCount. The reply is a
 * HotProduckResponse, whose produck list holds the page.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.HotProduckResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商家的商品 (分页)
 */
public class ShopProduckRequest implements HttpApiRequest<HotProduckResponse> {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setUserId(String userId) {
		params.put("userId", userId);
	}

	public void setToken(String token) {
		params.put("token", token);
	}

	public void setShopUserId(String shopUserId) {
		// Taken as a string, while Produck and MyShop hold shopUserId as an int, so callers must
		// convert it.
		params.put("shopUserId", shopUserId);
	}

	public void setPageNum(String pageNum) {
		params.put("pageNum", pageNum);
	}

	public void setPageCount(String pageCount) {
		params.put("pageCount", pageCount);
	}

	@Override
	public Class<HotProduckResponse> getResponseClass() {
		return HotProduckResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/shopProduck";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		return params;
	}
}
