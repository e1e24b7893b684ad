package com.obbero.yyg.api.model;

import java.io.Serializable;

/**
 * One share of the member, with its share and read counts.
 */
public class MyShare implements Serializable {

	private static final long serialVersionUID = 1L;
	private String shareName;
	private String shopName;
	private String time;
	private int shareNum;
	private int readNum;

	public String getShareName() {
		return shareName;
	}

	public String getShopName() {
		return shopName;
	}

	public String getTime() {
		return time;
	}

	public int getShareNum() {
		return shareNum;
	}

	public int getReadNum() {
		return readNum;
	}
}
