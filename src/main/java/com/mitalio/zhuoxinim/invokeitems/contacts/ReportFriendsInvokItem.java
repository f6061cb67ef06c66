/*
 * Files a spam report against a user and parses the reply. The constructor sends the target id,
 * the report text and a numeric spam type, switches the request to POST, and builds the URL from
 * the API root and a fixed query. DeserializeResult fills code, timestamp and message, and
 * getOutput returns them by casting.
 */
package com.mitalio.zhuoxinim.invokeitems.contacts;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFriendsInvokItem extends HttpInvokeItem{
	public ReportFriendsInvokItemResult getOutput() {
		return (ReportFriendsInvokItemResult)GetResultObject();
	}
	public ReportFriendsInvokItem(String content,String to_cust_id,int spam_type_id) {
		String pattern = "type=reportSpam&method=eliteall.friend";
		HashMap<String, String> mRequestParams = new HashMap<String, String>();	
		mRequestParams.put("to_cust_id", to_cust_id);	    
		mRequestParams.put("content", content);
		// The type is sent as a decimal string, so 3 becomes "3".
		mRequestParams.put("spam_type_id", "" + spam_type_id);		
		SetRequestParams(mRequestParams);
		// Among the calls in these files, this is the only one that sets the HTTP method
		// explicitly.
		SetMethod("POST");		
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		ReportFriendsInvokItemResult result = new ReportFriendsInvokItemResult();
		// A JSONException is printed and the partly filled result is still returned; a missing
		// code reads as 0.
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

	public class ReportFriendsInvokItemResult{
		public int code;
		public ResultMessage message;
		public long timeStamp;
	}
}
