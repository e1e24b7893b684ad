/*
 * Collects userId, token and paging values for api/myShop, whose reply is a MyShopResponse. The
 * page parameter here is pageNo, not the pageNum that the other paged requests use, so the setter
 * names must not be mixed up.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.MyShopResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商家列表 (分页, 页码为 pageNo)
 */
public class MyShopRequest implements HttpApiRequest<MyShopResponse> {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setUserId(String userId) {
		params.put("userId", userId);
	}

	public void setToken(String token) {
		params.put("token", token);
	}

	public void setPageNo(String pageNo) {
		params.put("pageNo", pageNo);
	}

	public void setPageCount(String pageCount) {
		params.put("pageCount", pageCount);
	}

	@Override
	public Class<MyShopResponse> getResponseClass() {
		return MyShopResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/myShop";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		// The same map is returned on every call, so values set earlier remain.
		return params;
	}
}
