/*
 * Sends one profile field change, as a field name and its new value, and reads back the server's
 * code, timestamp and message. The constructor sets the two request parameters and the URL.
 * DeserializeResult parses the reply, and getOutput returns it cast from the base class's stored
 * result.
 */
package com.mitalio.zhuoxinim.invokeitems.person;

import com.alvotor.json.JSONObject;
import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.HashMap;

import org.json.JSONException;

public class UpdateInfoInvokItem extends HttpInvokeItem{
	
	/**
	 * Each instance updates a single field; the pair travels as the request parameters field and
	 * value.
	 */
	public UpdateInfoInvokItem(String field,String value){
		String pattern = "type=saveCustInfoByField&method=eliteall.customer";
		HashMap<String,String> mRequestParams = new HashMap<String,String>();
		mRequestParams.put("field", field);
		mRequestParams.put("value", value);
		this.SetRequestParams(mRequestParams);
		this.SetUrl(ZXIMConfiguration.getApiRootUrl()+pattern);
	}

	@Override
	protected Object DeserializeResult(String json) throws Exception {
		UpdateInfoInvokItemResult result = new UpdateInfoInvokItemResult();
		try {
			// This is com.alvotor.json.JSONObject while the catch names org.json.JSONException, so
			// the catch only applies if that parser throws this type.
			JSONObject root = new JSONObject(json);
			result.code = root.optInt("code");
			result.timeStamp = root.optLong("timestamp");
			JSONObject msg = root.optJSONObject("msg");
			ResultMessage message = new ResultMessage();
			message.str = msg.optString("str");
			message.dialog = msg.optString("dialog");
			
			result.message = message;
		} catch (JSONException e) {
		}
		// If parsing stops early, the result still comes back; code and timeStamp default to 0 and
		// message to null.
		return result;
	}

	public class UpdateInfoInvokItemResult {
		public int code;
		public long timeStamp;
		public ResultMessage message;
	}

	public UpdateInfoInvokItemResult getOutput() {
		return (UpdateInfoInvokItemResult) this.GetResultObject();
	}
}
