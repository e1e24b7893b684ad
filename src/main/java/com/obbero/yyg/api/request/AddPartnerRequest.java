/*
 * Builds the parameters for api/addPartner, whose reply is a PartnerResponse. Each setter puts one
 * named parameter into an insertion-ordered map, so parameters go out in the order their setters
 * were first called, and a key is sent only once its setter has been given a non-null value.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.PartnerResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 添加分销商 (memberPhone, memberName); flag 1 + memberId: 删除该分销商
 */
public class AddPartnerRequest implements HttpApiRequest<PartnerResponse> {

	/**
	 * Setting the same key twice keeps its first position but takes the last value.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setToken(String token) {
		params.put("token", token);
	}

	public void setUserId(String userId) {
		params.put("userId", userId);
	}

	public void setMemberPhone(String memberPhone) {
		params.put("memberPhone", memberPhone);
	}

	public void setMemberName(String memberName) {
		params.put("memberName", memberName);
	}

	public void setFlag(String flag) {
		params.put("flag", flag);
	}

	public void setMemberId(String memberId) {
		params.put("memberId", memberId);
	}

	@Override
	public Class<PartnerResponse> getResponseClass() {
		return PartnerResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/addPartner";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		// The live map is returned, not a copy, so later setter calls still change what it holds.
		return params;
	}
}
