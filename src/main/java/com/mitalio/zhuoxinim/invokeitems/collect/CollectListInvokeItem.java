/*
 * Fetches the user's whole favorites list and turns each entry into a MyCollect. The constructor
 * only sets the URL and adds no parameters of its own. DeserializeResult reads code, timestamp and
 * msg, then hands each element of the data array to deserializeMyCollect and appends the result to
 * collect_list. getOutput returns GetResultObject's value cast to CollectListInvokeItemResult.
 */
package com.mitalio.zhuoxinim.invokeitems.collect;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.activity.mycollect.MyCollect;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectListInvokeItem  extends HttpInvokeItem {

	public CollectListInvokeItemResult getOutput() {
		return (CollectListInvokeItemResult)GetResultObject();
	}
	public CollectListInvokeItem(){
		String pattern = "type=getAllFavoriteList&method=eliteall.favorite";
		String url = ZXIMConfiguration.getApiRootUrl() + pattern;
		SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		CollectListInvokeItemResult result = new CollectListInvokeItemResult();

		try {
			JSONObject json = new JSONObject(responseBody);
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");			
			JSONObject msgJson = json.optJSONObject("msg");				
			ResultMessage message = new ResultMessage();			
			message.str = msgJson.optString("str");
			message.dialog = msgJson.optString("dialog");
			result.message = message;		
			JSONArray jsondata = json.optJSONArray("data");	
			// With no data array, collect_list stays empty rather than null.
			if (jsondata != null) {
				// getJSONObject throws if an element is not an object, and the catch below keeps
				// the entries added before it, so a bad third element leaves a list of two.
				for(int i=0;i<jsondata.length();i++) {
					result.collect_list.add(deserializeMyCollect(jsondata.getJSONObject(i)));
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}	
	/**
	 * Missing numeric keys become 0 and missing string keys become empty strings. creation_date is
	 * stored as collect_time, and the source_cust fields are stored as from_cust_id and
	 * from_cust_name. The favorite_id read here is the value DeleteCollectInvokeItem takes.
	 */
	private MyCollect deserializeMyCollect(JSONObject json){
		MyCollect collect = new MyCollect();
		collect.favorite_id = json.optInt("favorite_id");
		collect.target_id = json.optInt("target_id");
		collect.type_id = json.optInt("type_id");
		collect.title = json.optString("title");
		collect.content = json.optString("content");
		collect.pic_url = json.optString("pic_url");
		collect.url = json.optString("url");
		collect.collect_time = json.optString("creation_date");
		collect.module_id = json.optInt("module_id");
		collect.from_cust_id = json.optString("source_cust_id");
		collect.from_cust_name = json.optString("source_cust_name");
		return collect;
	}
	public class CollectListInvokeItemResult {
		public int code;
		/**
		 * Created empty with each result, so callers can iterate without a null check.
		 */
		public ArrayList<MyCollect> collect_list = new ArrayList<MyCollect>();
		public ResultMessage message;
		public long timeStamp;
	}
}
