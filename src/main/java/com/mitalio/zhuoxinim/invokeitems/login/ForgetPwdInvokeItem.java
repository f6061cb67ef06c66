/*
 * Posts a password reset to the account API, sending the phone, its SMS code and the new password
 * as request parameters. The URL carries no session. The answer's data object is left unread, so
 * the result holds only the envelope's code, time and message.
 */
package com.mitalio.zhuoxinim.invokeitems.login;

import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;

import java.util.HashMap;

/**
 * Sets a new password for the phone, proved by the SMS code sent to it.
 */
public class ForgetPwdInvokeItem extends LoginApiInvokeItem {

	public ForgetPwdInvokeItem(String mobile_phone, String phone_validate_code, String new_password) {
		super(ZXIMConfiguration.getBaseUrl() + "type=resetPassword&method=eliteall.login", new HashMap<String, String>());
		GetRequestParams().put("mobile_phone", mobile_phone);
		GetRequestParams().put("phone_validate_code", phone_validate_code);
		GetRequestParams().put("new_password", new_password);
	}

	public class ForgetPwdInvokeItemResult extends Result {
	}

	public ForgetPwdInvokeItemResult getOutput() {
		return (ForgetPwdInvokeItemResult) GetResultObject();
	}

	@Override
	protected Result newResult() {
		return new ForgetPwdInvokeItemResult();
	}
}
