/*
 * Builds a request that saves one item to the user's favorites and parses the server's reply. The
 * constructor puts nine values into a parameter map and sets the URL from the configured API root
 * plus a fixed query. DeserializeResult turns the JSON body into an AddCollectInvokeItemResult,
 * and getOutput returns it by casting GetResultObject's value to that type.
 */
package com.mitalio.zhuoxinim.invokeitems.collect;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCollectInvokeItem  extends HttpInvokeItem {

	public AddCollectInvokeItemResult getOutput() {
		return (AddCollectInvokeItemResult)GetResultObject();
	}
	/**
	 * Numeric arguments become decimal strings by concatenation, so a target_id of 42 is sent as
	 * "42"; string arguments go into the map as given, null included.
	 */
	public AddCollectInvokeItem(long target_id,int type_id,String title,String content,String pic_url,String url,int module_id,String source_cust_id,String source_cust_name){
		String pattern = "type=setFavorite&method=eliteall.favorite";
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("target_id",""+target_id);
		mRequestParams.put("type_id", ""+type_id);	    
		mRequestParams.put("title", title);
		mRequestParams.put("content", content);
		mRequestParams.put("pic_url", pic_url);
		mRequestParams.put("module_id", ""+module_id);		
		mRequestParams.put("url", url);	
		mRequestParams.put("source_cust_id", source_cust_id);
		mRequestParams.put("source_cust_name", source_cust_name);
		SetRequestParams(mRequestParams);
		// The query pattern is appended directly to the root, and no separator is added here.
		String requestUrl = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(requestUrl);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		AddCollectInvokeItemResult result = new AddCollectInvokeItemResult();		
		// A JSONException, such as from a body that is not JSON, is printed, and the result is
		// still returned with whatever was set before it. A missing code or timestamp reads as 0,
		// and a missing str or dialog reads as an empty string.
		try {
			JSONObject json = new JSONObject(responseBody);
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");
			JSONObject msgJson = json.optJSONObject("msg");				
			ResultMessage message = new ResultMessage();			
			message.str = msgJson.optString("str");
			message.dialog = msgJson.optString("dialog");
			result.message = message;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	public class AddCollectInvokeItemResult{
		public int code;
		public ResultMessage message;
		public long timeStamp;
	}
}
