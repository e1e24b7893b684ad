package com.obbero.yyg.api.model;

import java.io.Serializable;

/**
 * One commission record: the order money at a shop and the commission earned on it.
 */
public class Commission implements Serializable {

	private static final long serialVersionUID = 1L;
	private String shopName;
	private String money;
	private String commission;
	private String time;

	public String getShopName() {
		return shopName;
	}

	public String getMoney() {
		return money;
	}

	public String getCommission() {
		return commission;
	}

	public String getTime() {
		return time;
	}
}
