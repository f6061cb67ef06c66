/*
 * Fetches one page of the user's group chats and parses it into GroupTalk entries. The constructor
 * sends the page number as a decimal string on a URL built from the API root and a fixed query.
 * DeserializeResult reads code, timestamp and message, then passes the data array to
 * GroupListSerializer. getOutput casts GetResultObject's value to MyGroupsInvokItemResult.
 */
package com.mitalio.zhuoxinim.invokeitems.contacts;

import com.alvotor.net.HttpInvokeItem;
import com.way.model.GroupTalk;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;
import com.mitalio.zhuoxinim.serializations.GroupListSerializer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的群聊列表（按页）
 */
public class MyGroupsInvokItem extends HttpInvokeItem{
	public MyGroupsInvokItemResult getOutput() {
		return (MyGroupsInvokItemResult)GetResultObject();
	}
	public MyGroupsInvokItem(int page) {
		String pattern = "type=getChatGroupList&method=eliteall.chat";
		HashMap<String, String> mRequestParams = new HashMap<String, String>();	
		mRequestParams.put("page", "" + page);
		SetRequestParams(mRequestParams);
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		MyGroupsInvokItemResult result = new MyGroupsInvokItemResult();
		try {
			JSONObject json = new JSONObject(responseBody);
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");
			JSONObject msgJson = json.optJSONObject("msg");				
			ResultMessage message = new ResultMessage();			
			message.str = msgJson.optString("str");
			message.dialog = msgJson.optString("dialog");
			result.message = message;
			// groups stays null both when data is absent and when it is not an array, such as an
			// object or a string. Callers therefore null-check it rather than test for empty.
			if (json.has("data")) {
				JSONArray jsondata = json.optJSONArray("data");
				if (jsondata != null) {
					result.groups = GroupListSerializer.deserializeUsers(jsondata);					
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public class MyGroupsInvokItemResult {
		public int code;
		/**
		 * Null means no data array arrived, which is distinct from an empty page.
		 */
		public ArrayList<GroupTalk> groups;
		public ResultMessage message;
		public long timeStamp;
	}
}
