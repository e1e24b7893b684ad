package com.obbero.yyg.data;

import java.io.Serializable;

/**
 * A message stored in the app's database.
 */
public class MyMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	private int uid;
	private String msg;
	private String time;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
