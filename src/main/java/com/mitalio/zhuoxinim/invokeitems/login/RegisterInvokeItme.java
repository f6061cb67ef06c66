package com.mitalio.zhuoxinim.invokeitems.login;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registers a customer with his phone, password and SMS code (the profile fields may be empty and
 * are completed later). is_exist is 1 when the phone was registered before; otherwise the new
 * customer's session (cust_id, display_id, token) becomes the logged-in one, for the following
 * profile and verification steps.
 */
public class RegisterInvokeItme extends LoginApiInvokeItem {

	public RegisterInvokeItme(String mobile_phone, String password, String cust_name, String phone_validate_code,
			String company_name, String job_name, String company_url, String cust_class, String email) {
		// Base URL without session parameters, since there is none before registering.
		super(ZXIMConfiguration.getBaseUrl() + "type=register&method=eliteall.login", new HashMap<String, String>());
		HashMap<String, String> params = GetRequestParams();
		params.put("mobile_phone", mobile_phone);
		params.put("password", password);
		params.put("cust_name", cust_name);
		params.put("phone_validate_code", phone_validate_code);
		params.put("company_name", company_name);
		params.put("job_name", job_name);
		params.put("company_url", company_url);
		params.put("cust_class", cust_class);
		params.put("email", email);
	}

	public class RegisterInvokeItmeResult extends Result {
		public int is_exist;
	}

	public RegisterInvokeItmeResult getOutput() {
		return (RegisterInvokeItmeResult) GetResultObject();
	}

	@Override
	protected Result newResult() {
		return new RegisterInvokeItmeResult();
	}

	@Override
	protected void read(JSONObject data, Result result) {
		// Runs for any code, unlike the login's read, so is_exist is filled in even on failure.
		RegisterInvokeItmeResult register = (RegisterInvokeItmeResult) result;
		// 0 when is_exist is missing, so a missing flag counts as a new account.
		register.is_exist = data.optInt("is_exist");
		// The session is taken only for a successful new account that carries cust_id. For a phone
		// already registered, the current session stays.
		if (result.code == 2000 && register.is_exist != 1 && data.has("cust_id")) {
			ZhuoXinImApplication.getInstance().setLoginInfo(data.optString("cust_id"), data.optString("display_id"),
					data.optString("token"));
		}
	}
}
