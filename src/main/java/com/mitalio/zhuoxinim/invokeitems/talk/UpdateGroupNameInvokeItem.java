/*
 * Renames a group chat by posting the chat id and the new name, then parses the reply into code,
 * timestamp and message. getOutput returns the object DeserializeResult produced, cast from the
 * base class's stored result.
 */
package com.mitalio.zhuoxinim.invokeitems.talk;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGroupNameInvokeItem extends HttpInvokeItem {

	public class UpdateGroupNameInvokeItemResult {
		public int code;
		public long timeStamp;
		public ResultMessage message;
	}
	
	
	public UpdateGroupNameInvokeItemResult getOutput() {
		return (UpdateGroupNameInvokeItemResult) this.GetResultObject();
	}
	
	public UpdateGroupNameInvokeItem(String chat_id,String name){
		String pattern = "type=setChatName&method=eliteall.chat";
		HashMap<String,String> mRequestParams = new HashMap<String,String>();
		mRequestParams.put("chat_id", chat_id);
		mRequestParams.put("name", name);
		this.SetRequestParams(mRequestParams);
		// The request is explicitly sent as POST, with chat_id and name carried as parameters
		// rather than in the URL.
		this.SetMethod("POST");
		this.SetUrl(ZXIMConfiguration.getApiRootUrl()+pattern);
	}
	
	
	@Override
	protected Object DeserializeResult(String json) {
		UpdateGroupNameInvokeItemResult result = new UpdateGroupNameInvokeItemResult();
		try {
			JSONObject json_result = new JSONObject(json);
			result.code = json_result.optInt("code");
			result.timeStamp = json_result.optLong("timestamp");
			JSONObject json_msg = json_result.optJSONObject("msg");
			// msg is optional here; when it is absent, message stays null while code and timeStamp
			// are still filled.
			if (json_msg != null) {
				ResultMessage message = new ResultMessage();
				message.str = json_msg.optString("str");
				message.dialog = json_msg.optString("dialog");
				result.message = message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
