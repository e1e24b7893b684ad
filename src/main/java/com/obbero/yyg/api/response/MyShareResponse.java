package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;
import com.obbero.yyg.api.model.MyShare;

import java.util.ArrayList;

/**
 * 分享列表的一页
 */
public class MyShareResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private ArrayList<MyShare> result;

	public ArrayList<MyShare> getResult() {
		return result;
	}
}
