/*
 * Removes a user from the friend list and parses the reply. The constructor sends to_cust_id as
 * the only parameter, on a URL built from the API root and a fixed query. DeserializeResult fills
 * code, timestamp and message, and getOutput returns them by casting GetResultObject's value to
 * DeleteFriendsInvokItemResult.
 */
package com.mitalio.zhuoxinim.invokeitems.contacts;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFriendsInvokItem extends HttpInvokeItem{
	public DeleteFriendsInvokItemResult getOutput() {
		return (DeleteFriendsInvokItemResult)GetResultObject();
	}
	public DeleteFriendsInvokItem(String to_cust_id) {
		String pattern = "type=deleteFriend&method=eliteall.friend";
		HashMap<String, String> mRequestParams = new HashMap<String, String>();	
		mRequestParams.put("to_cust_id", to_cust_id);
		SetRequestParams(mRequestParams);
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		DeleteFriendsInvokItemResult result = new DeleteFriendsInvokItemResult();
		// A JSONException is printed rather than rethrown, so the caller still gets a result
		// object. A missing code or timestamp reads as 0.
		try {
			JSONObject json = new JSONObject(responseBody);
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");	
			JSONObject msgJson = json.optJSONObject("msg");	
			ResultMessage message = new ResultMessage();			
			message.str = msgJson.optString("str");
			message.dialog = msgJson.optString("dialog");
			result.message = message;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	public class DeleteFriendsInvokItemResult{
		public int code;
		public ResultMessage message;
		public long timeStamp;
	}
}
