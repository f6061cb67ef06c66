/*
 * Searches for users by phone number and parses the matches into FCUserEntity objects. The
 * constructor sends the number as keyword, with type_id=1 fixed in the query pattern rather than
 * put in the parameter map. DeserializeResult reads code, timestamp and message, then the array at
 * data.list via FCUserSerializer. getOutput casts GetResultObject's value back to
 * SearchFriendsByPhoneNumInvokeItemResult.
 */
package com.mitalio.zhuoxinim.invokeitems.contacts;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.FCUserEntity;
import com.mitalio.zhuoxinim.entities.ResultMessage;
import com.mitalio.zhuoxinim.serializations.FCUserSerializer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过手机号搜索用户，结果在 data.list 中
 */
public class SearchFriendsByPhoneNumInvokeItem extends HttpInvokeItem{
	public SearchFriendsByPhoneNumInvokeItemResult getOutput() {
		return (SearchFriendsByPhoneNumInvokeItemResult)GetResultObject();
	}
	public SearchFriendsByPhoneNumInvokeItem(String phoneNum,int page) {
		String pattern = "type=searchCust&method=eliteall.customer&type_id=1";
		HashMap<String, String> mRequestParams = new HashMap<String, String>();	
		mRequestParams.put("keyword", phoneNum);
		SetRequestParams(mRequestParams);
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		SearchFriendsByPhoneNumInvokeItemResult result = new SearchFriendsByPhoneNumInvokeItemResult();
		// A JSONException is printed and the result is returned with the fields set so far.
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
			// users stays null when data is not an object or has no list array. A list that is
			// present but empty is still passed to deserializeUsers.
			if (dataJson != null) {
				JSONArray array = dataJson.optJSONArray("list");
				if (array != null) {
					result.users = FCUserSerializer.deserializeUsers(array);					
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	public class SearchFriendsByPhoneNumInvokeItemResult{
		public int code;
		/**
		 * Null when no list array came back.
		 */
		public ArrayList<FCUserEntity> users;
		public ResultMessage message;
		public long timeStamp;
	}
}
