package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;
import com.obbero.yyg.api.model.MyShop;

import java.util.ArrayList;

/**
 * 商家列表的一页
 */
public class MyShopResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private ArrayList<MyShop> result;

	public ArrayList<MyShop> getResult() {
		return result;
	}
}
