/*
 * Collects phone, pin, baidu_userid, channelId and terminalType for api/login, whose reply is a
 * LoginResponse. Parameters go out in the order their setters were first called, and any left null
 * are dropped, so optional ones can simply be skipped.
 */
package com.obbero.yyg.api.request;

import com.obbero.yyg.api.HttpApiRequest;
import com.obbero.yyg.api.response.LoginResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 手机号 + 验证码登录
 */
public class LoginRequest implements HttpApiRequest<LoginResponse> {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setPhone(String phone) {
		params.put("phone", phone);
	}

	public void setPin(String pin) {
		params.put("pin", pin);
	}

	public void setBaidu_userid(String baidu_userid) {
		params.put("baidu_userid", baidu_userid);
	}

	public void setChannelId(String channelId) {
		params.put("channelId", channelId);
	}

	public void setTerminalType(String terminalType) {
		params.put("terminalType", terminalType);
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/login";
	}

	@Override
	public Map<String, String> GetParameters() {
		// 未设置或设为 null 的参数不发送
		params.values().removeAll(Collections.singleton(null));
		// Values set earlier stay in this map, so a reused request still sends fields that were
		// not set again.
		return params;
	}
}
