/*
 * Fetches one user's details by id and turns the data.info object into an FCUserEntity via
 * FCUserSerializer. The constructor sends show_cust_id on a URL built from the API root and a
 * fixed query. DeserializeResult reads code, timestamp and message first, then the user. getOutput
 * casts GetResultObject's value to GetUserDetailInvokeItemResult.
 */
package com.mitalio.zhuoxinim.invokeitems.contacts;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.FCUserEntity;
import com.mitalio.zhuoxinim.entities.ResultMessage;
import com.mitalio.zhuoxinim.serializations.FCUserSerializer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserDetailInvokeItem extends HttpInvokeItem {

	public GetUserDetailInvokeItemResult getOutput() {
		return (GetUserDetailInvokeItemResult) GetResultObject();
	}

	/**
	 * 获取用户详情，show_cust_id 为要查看的用户id
	 */
	public GetUserDetailInvokeItem(String show_cust_id) {
		String pattern = "type=getCustSimpleInfo&method=eliteall.customer";
		HashMap<String, String> mRequestParams = new HashMap<String, String>();	
		mRequestParams.put("show_cust_id", show_cust_id);
		SetRequestParams(mRequestParams);
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		GetUserDetailInvokeItemResult result = new GetUserDetailInvokeItemResult();
		// On a JSONException the trace is printed and the result is returned with whatever was set
		// before it.
		try {
			JSONObject json = new JSONObject(responseBody);
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");
			JSONObject msgJson = json.optJSONObject("msg");
			ResultMessage message = new ResultMessage();
			message.str = msgJson.optString("str");
			message.dialog = msgJson.optString("dialog");

			result.message = message;

			JSONObject dataJson = json.optJSONObject("data");
			// The user is read only when data is an object holding an info key; otherwise user
			// stays null.
			if (dataJson != null && dataJson.has("info")) {
				// If info is present but is not an object, optJSONObject gives null, and that null
				// is what deserializeUser receives.
				JSONObject js = dataJson.optJSONObject("info");
				result.user = FCUserSerializer.deserializeUser(js);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public class GetUserDetailInvokeItemResult {
		public int code;
		public ResultMessage message;
		public long timeStamp;
		public FCUserEntity user;
	}
}
