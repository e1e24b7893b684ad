/*
 * Carries one page of products in the produck list, as returned for ShopProduckRequest.
 */
package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;
import com.obbero.yyg.api.model.Produck;

import java.util.ArrayList;

/**
 * 商家商品列表的一页
 */
public class HotProduckResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private ArrayList<Produck> produck;

	public ArrayList<Produck> getProduck() {
		return produck;
	}
}
