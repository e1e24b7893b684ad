/*
 * Holds one order as received from the API, with its product lines as Produck items. Only status
 * has a setter, so the app can change an order's status locally while every other field stays as
 * received.
 */
package com.obbero.yyg.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order as the API sends it; ordersProduct holds its product lines.
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ordersId;
	private String ordersNum;
	private String consumeCode;
	/**
	 * Status as an int, matching the 0..4 values that the order requests send.
	 */
	private int status;
	private String time;
	private String takeGoodsAddress;
	private String ordersProductTotalMoney;
	private String image;
	private List<Produck> ordersProduct;

	public String getOrdersId() {
		return ordersId;
	}

	public String getOrdersNum() {
		return ordersNum;
	}

	public String getConsumeCode() {
		return consumeCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public String getTakeGoodsAddress() {
		return takeGoodsAddress;
	}

	public String getOrdersProductTotalMoney() {
		return ordersProductTotalMoney;
	}

	public String getImage() {
		return image;
	}

	public List<Produck> getOrdersProduct() {
		return ordersProduct;
	}
}
