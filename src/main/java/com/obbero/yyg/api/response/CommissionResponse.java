/*
 * Carries one page of Commission records in result, on top of the base HttpApiResponse fields.
 */
package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;
import com.obbero.yyg.api.model.Commission;

import java.util.ArrayList;

/**
 * 佣金列表的一页
 */
public class CommissionResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private ArrayList<Commission> result;

	public ArrayList<Commission> getResult() {
		return result;
	}
}
