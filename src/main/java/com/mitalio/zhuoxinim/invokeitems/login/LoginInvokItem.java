package com.mitalio.zhuoxinim.invokeitems.login;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.FCUserEntity;
import com.mitalio.zhuoxinim.serializations.FCUserSerializer;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Logs in with account (phone) and password. On success the answer's session (cust_id,
 * display_id, token) becomes the logged-in customer's before his profile is read, so the profile
 * of the logged-in customer updates the stored settings (avatar, status, identity, auth). A
 * refused login reads no user: its code alone reaches the login screen.
 */
public class LoginInvokItem extends LoginApiInvokeItem {

	public LoginInvokItem(String account, String pwd) {
		// Base URL without session parameters, since no session exists before the login.
		super(ZXIMConfiguration.getBaseUrl() + "type=login&method=eliteall.login", params(account, pwd));
	}

	private static HashMap<String, String> params(String account, String pwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile_phone", account);
		// The account is sent as mobile_phone.
		params.put("password", pwd);
		return params;
	}

	public class LoginInvokItemResult extends Result {
		public FCUserEntity user;
	}

	public LoginInvokItemResult getOutput() {
		return (LoginInvokItemResult) GetResultObject();
	}

	@Override
	protected Result newResult() {
		return new LoginInvokItemResult();
	}

	@Override
	protected void read(JSONObject data, Result result) {
		// A refused login leaves user null and keeps the current session.
		if (result.code != 2000) {
			return;
		}
		// Must come before deserializeUser, so the profile updates the stored settings of this
		// customer. Without cust_id the previous session stays in place.
		if (data.has("cust_id")) {
			ZhuoXinImApplication.getInstance().setLoginInfo(data.optString("cust_id"), data.optString("display_id"),
					data.optString("token"));
		}
		((LoginInvokItemResult) result).user = FCUserSerializer.deserializeUser(data);
	}
}
