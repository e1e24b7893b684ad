package com.obbero.yyg.api.response;

import com.obbero.yyg.api.HttpApiResponse;
import com.obbero.yyg.api.model.Partner;

import java.util.List;

/**
 * 分销商列表; partnerUrl 仅合伙人才有
 */
public class PartnerResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private List<Partner> result;
	private String partnerUrl;

	public List<Partner> getResult() {
		return result;
	}

	public String getPartnerUrl() {
		return partnerUrl;
	}
}
