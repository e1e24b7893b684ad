/*
 * Holds one shop of the shop list as sent by the API, with its user id, name, image URL and
 * discount text, exposed only through getters.
 */
package com.obbero.yyg.api.model;

import java.io.Serializable;

/**
 * A shop of the shop list.
 */
public class MyShop implements Serializable {

	private static final long serialVersionUID = 1L;
	private int shopUserId;
	private String shopName;
	private String imgUrl;
	private String discountIntroduction;

	public int getShopUserId() {
		return shopUserId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDiscountIntroduction() {
		return discountIntroduction;
	}
}
