/*
 * Accepts a pending friend request, named by its notice id, and parses the reply into an
 * AcceptFriendResult. The constructor sends notice_id on a URL made from the API root and a fixed
 * query. DeserializeResult reads code, timestamp and message, and only for code 2000 builds a
 * FriendEntity from data via FriendSerializer. getOutput casts GetResultObject's value back to
 * AcceptFriendResult.
 */
package com.mitalio.zhuoxinim.invokeitems.contacts;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.FriendEntity;
import com.mitalio.zhuoxinim.entities.ResultMessage;
import com.mitalio.zhuoxinim.serializations.FriendSerializer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptFriendInvokeItem extends HttpInvokeItem {

	public AcceptFriendResult getOutput() {
		return (AcceptFriendResult) GetResultObject();
	}

	/**
	 * 接受好友请求，noticeId 为通知条目id
	 */
	public AcceptFriendInvokeItem(String noticeId) {
		String pattern = "type=acceptFriend&method=eliteall.friend";
		HashMap<String, String> mRequestParams = new HashMap<String, String>();	
		mRequestParams.put("notice_id", noticeId);
		SetRequestParams(mRequestParams);
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) {
		AcceptFriendResult result = new AcceptFriendResult();
		try {
			JSONObject json = new JSONObject(responseBody);
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");
			JSONObject msgJson = json.optJSONObject("msg");
			ResultMessage message = new ResultMessage();
			message.str = msgJson.optString("str");
			message.dialog = msgJson.optString("dialog");
			result.message = message;

			// For any other code, friend stays null, so callers check it before use. A body with
			// code 2000 but no data object passes null to DeserializeFriend.
			if (result.code == 2000) {
				result.friend = FriendSerializer.DeserializeFriend(json.optJSONObject("data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public class AcceptFriendResult {
		public int code;
		public ResultMessage message;
		public long timeStamp;
		/**
		 * Set only when code is 2000.
		 */
		public FriendEntity friend;
	}
}
