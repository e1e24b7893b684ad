/*
 * Holds one distributor under the member, with id, name and phone read through getters; the swipe
 * list shows the name and phone.
 */
package com.obbero.yyg.api.model;

import java.io.Serializable;

/**
 * A distributor under the member.
 */
public class Partner implements Serializable {

	private static final long serialVersionUID = 1L;
	private int memberId;
	private String memberName;
	private String memberPhone;

	public int getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getMemberPhone() {
		return memberPhone;
	}
}
