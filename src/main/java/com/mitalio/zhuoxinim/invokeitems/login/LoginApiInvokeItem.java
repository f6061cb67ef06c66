package com.mitalio.zhuoxinim.invokeitems.login;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A call of the chat API's account part (log in, register, codes, passwords, profile), posted
 * with its parameters. The answer is {code, timestamp, msg:{str, dialog}, data:{...}}; the
 * envelope is read here into a Result, data by the subclass (read).
 */
public abstract class LoginApiInvokeItem extends HttpInvokeItem {

	/** The answer's code (2000 = done), time and message. */
	public static class Result {
		public int code;
		public long timeStamp;
		public ResultMessage message;
	}

	LoginApiInvokeItem(String url, HashMap<String, String> params) {
		SetMethod("POST");
		SetRequestParams(params);
		SetUrl(url);
	}

	protected abstract Result newResult();

	/** Reads the answer's data object (only called when there is one). */
	protected void read(JSONObject data, Result result) {
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		// A body that is not JSON throws here, and nothing is read.
		JSONObject json = new JSONObject(responseBody);
		Result result = newResult();
		// 0 when the code is missing or not a number, so a malformed answer never reads as 2000.
		result.code = json.optInt("code");
		result.timeStamp = json.optLong("timestamp");
		JSONObject msg = json.optJSONObject("msg");
		// message stays null when the answer has no msg object.
		if (msg != null) {
			result.message = new ResultMessage();
			result.message.str = msg.optString("str");
			result.message.dialog = msg.optString("dialog");
		}
		// With data missing or not an object, read is skipped and the subclass fields keep their
		// defaults.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			read(data, result);
		}
		return result;
	}
}
