/*
 * Deletes a group chat by id and reads the reply's code, message and timestamp into a
 * DeleteGroupResult, which getOutput returns with its declared type.
 */
package com.mitalio.zhuoxinim.invokeitems.talk;

import android.common.UrlUtility;

import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.HttpInvokeResult;
import com.mitalio.zhuoxinim.entities.ResultMessage;
import com.mitalio.zhuoxinim.invokeitems.BaseHttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteGroupInvokeItem extends BaseHttpInvokeItem {
	public class DeleteGroupResult extends HttpInvokeResult {
		public int code;
		public ResultMessage message;
		public long timeStamp;
	}

	public DeleteGroupInvokeItem(String chat_id) {
		// The chat id goes into the query string rather than the request parameters.
		// UrlUtility.format fills the {0} placeholder, so a chat_id of "42" ends the URL with
		// chat_id=42 after the API root.
		String pattern = "type=deleteChat&method=eliteall.chat&chat_id={0}";
		String url = UrlUtility.format(pattern, chat_id);
		this.SetUrl(ZXIMConfiguration.getApiRootUrl() + url);
	}

	@Override
	protected Object DeserializeResult(String json) {
		DeleteGroupResult result = new DeleteGroupResult();
		try {
			JSONObject json_result = new JSONObject(json);
			result.code = json_result.optInt("code");
			JSONObject json_msg = json_result.optJSONObject("msg");
			ResultMessage message = new ResultMessage();
			message.str = json_msg.optString("str");
			message.dialog = json_msg.optString("dialog");
			result.message = message;
			result.timeStamp = json_result.optLong("timestamp");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public DeleteGroupResult getOutput() {
		return (DeleteGroupResult) this.GetResultObject();
	}
}
