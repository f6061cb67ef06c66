/*
 * Acknowledges unread messages by id. Type, method, token, customer id, display id and the message
 * ids all go straight into a query string appended to the API root, and no parameter map is set.
 * The reply is parsed into code, timestamp and a message object.
 */
package com.mitalio.zhuoxinim.invokeitems;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.PushServiceShareData;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import org.json.JSONObject;

public class OfflineMsgInvokeItem extends HttpInvokeItem {

	public OfflineMsgInvokeItem(String msg_ids) {
		// msg_ids and the stored token and ids are inserted into the query exactly as given.
		String pattern = "type=setUnreadMsgListACK&method=eliteall.chat&token="
				+ PushServiceShareData.getInstance().getToken() + "&cust_id="
				+ PushServiceShareData.getInstance().getCustId() + "&display_id="
				+ PushServiceShareData.getInstance().getDisplayId() + "&msg_ids=" + msg_ids;
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);
	}

	public class OfflineMsgInvokeItemResult {
		public int code;
		public long timeStamp;
		public ResultMessage message;
	}

	public OfflineMsgInvokeItemResult getOutput() {
		return (OfflineMsgInvokeItemResult) GetResultObject();
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		JSONObject json = new JSONObject(responseBody);
		OfflineMsgInvokeItemResult result = new OfflineMsgInvokeItemResult();
		result.code = json.optInt("code");
		result.timeStamp = json.optLong("timestamp");
		JSONObject msgJson = json.optJSONObject("msg");
		ResultMessage message = new ResultMessage();
		message.str = msgJson.optString("str");
		message.dialog = msgJson.optString("dialog");
		result.message = message;
		return result;
	}
}
