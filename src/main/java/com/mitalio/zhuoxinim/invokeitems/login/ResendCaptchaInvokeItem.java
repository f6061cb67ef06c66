package com.mitalio.zhuoxinim.invokeitems.login;

import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for an SMS code to the phone, for registering (is_register) or for resetting the
 * password. is_exist is 1 when a registration asks for a phone registered already.
 */
public class ResendCaptchaInvokeItem extends LoginApiInvokeItem {

	public ResendCaptchaInvokeItem(String mobile_phone, boolean is_register) {
		super(ZXIMConfiguration.getBaseUrl() + "type=sendCaptcha&method=eliteall.login", new HashMap<String, String>());
		GetRequestParams().put("mobile_phone", mobile_phone);
		GetRequestParams().put("is_register", is_register ? "1" : "0");
	}

	public class ResendCaptchaResult extends Result {
		public int is_exist;
	}

	public ResendCaptchaResult getOutput() {
		return (ResendCaptchaResult) GetResultObject();
	}

	@Override
	protected Result newResult() {
		return new ResendCaptchaResult();
	}

	@Override
	protected void read(JSONObject data, Result result) {
		((ResendCaptchaResult) result).is_exist = data.optInt("is_exist");
	}
}
