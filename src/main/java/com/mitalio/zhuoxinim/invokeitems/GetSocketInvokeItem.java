/*
 * Requests the chat server address using the token, customer id and display id stored in
 * PushServiceShareData, and parses ip, port and auth key from the reply's data. The type and
 * method go into a query string appended to the API root rather than into the parameter map.
 */
package com.mitalio.zhuoxinim.invokeitems;

import android.util.Log;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.PushServiceShareData;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSocketInvokeItem extends HttpInvokeItem {
	public GetSocketInvokeItem() {
		String pattern = "type=getChatServer&method=eliteall.chat";
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("token",
				PushServiceShareData.getInstance().getToken());
		mRequestParams.put("cust_id",
				PushServiceShareData.getInstance().getCustId());
		mRequestParams.put("display_id",
				PushServiceShareData.getInstance().getDisplayId());
		SetRequestParams(mRequestParams);
		// The pattern is appended with no separator, so the root URL's last character directly
		// precedes type=.
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);
	}

	public class GetSocketResult {
		public int code;
		public long timeStamp;
		public ResultMessage message;
		public String ip;
		public int port;
		public String key;
	}

	public GetSocketResult getOutput() {
		return (GetSocketResult) GetResultObject();
	}

	@Override
	protected Object DeserializeResult(String responseBody) {
		// When JSON parsing throws, this partly filled result is still returned, not null.
		GetSocketResult result = new GetSocketResult();
		JSONObject json;
		try {
			json = new JSONObject(responseBody);
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");
			JSONObject msgJson = json.optJSONObject("msg");
			ResultMessage message = new ResultMessage();
			message.str = msgJson.optString("str");
			message.dialog = msgJson.optString("dialog");
			result.message = message;
			// Without a data object, ip and key stay null and port stays 0.
			JSONObject jo = json.optJSONObject("data");
			if (jo != null) {
				result.ip = jo.optString("ip");
				result.port = jo.optInt("port");
				// getString throws when auth is missing. The catch below then returns the result
				// with ip and port already set and key null.
				result.key = jo.getString("auth");
				Log.e("result", "ip:" + result.ip + "port" + result.port);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
}
