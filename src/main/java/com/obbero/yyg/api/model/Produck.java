/*
 * Holds one product as sent by the API, used both in a shop's product list and as a line of an
 * order. Prices and counts are kept as received strings, so they must be parsed before any
 * arithmetic.
 */
package com.obbero.yyg.api.model;

import java.io.Serializable;

/**
 * A shop's product, also used as an order's product line.
 */
public class Produck implements Serializable {

	private static final long serialVersionUID = 1L;
	private int produckId;
	private int shopUserId;
	private String produckName;
	private String image;
	/**
	 * Shown as the price text in product rows.
	 */
	private String actualPrice;
	private String produckSoldCount;
	private String produckCount;
	private String scale;
	private String produckDetailed;

	public int getProduckId() {
		return produckId;
	}

	public int getShopUserId() {
		return shopUserId;
	}

	public String getProduckName() {
		return produckName;
	}

	public String getImage() {
		return image;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public String getProduckSoldCount() {
		return produckSoldCount;
	}

	public String getProduckCount() {
		return produckCount;
	}

	public String getScale() {
		return scale;
	}

	public String getProduckDetailed() {
		return produckDetailed;
	}
}
