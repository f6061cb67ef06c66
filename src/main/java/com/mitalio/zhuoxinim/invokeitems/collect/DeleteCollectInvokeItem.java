/*
 * Asks the server to remove one favorite by its id and parses the reply. The constructor sends
 * favorite_id as the only parameter, on a URL built from the API root and a fixed query.
 * DeserializeResult fills code, timestamp and message, and getOutput casts GetResultObject's value
 * back to DeleteCollectInvokeItemResult.
 */
package com.mitalio.zhuoxinim.invokeitems.collect;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除收藏
 */
public class DeleteCollectInvokeItem  extends HttpInvokeItem {
	
	public DeleteCollectInvokeItemResult getOutput() {
		return (DeleteCollectInvokeItemResult)GetResultObject();
	}
	public DeleteCollectInvokeItem(int favorite_id){
		String pattern = "type=deleteFavorite&method=eliteall.favorite";
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		// The id is sent as a decimal string, so 7 becomes "7".
		mRequestParams.put("favorite_id",""+favorite_id);	    
		SetRequestParams(mRequestParams);
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);	
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		DeleteCollectInvokeItemResult result = new DeleteCollectInvokeItemResult();		
		// On a JSONException the stack trace is printed and the partly filled result is still
		// returned; a missing code reads as 0.
		try {
			JSONObject json = new JSONObject(responseBody);
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");	
			JSONObject msgJson = json.optJSONObject("msg");				
			ResultMessage message = new ResultMessage();			
			message.str = msgJson.optString("str");
			message.dialog = msgJson.optString("dialog");
			result.message = message;
		}catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	public class DeleteCollectInvokeItemResult{
		public int code;
		public ResultMessage message;
		public long timeStamp;
	}
}
