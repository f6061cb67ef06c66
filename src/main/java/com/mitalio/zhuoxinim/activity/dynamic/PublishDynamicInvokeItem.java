/*
 * Publishes a new dynamic as a POST. The type and method go in the URL, while the text and the
 * picture list go in the request parameters. DeserializeResult reads the reply into a
 * PublishResult carrying the score awarded, which getOutput returns.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.HttpInvokeResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishDynamicInvokeItem extends HttpInvokeItem {


	public PublishResult getOutput(){
		return (PublishResult)GetResultObject();
	}

		public PublishDynamicInvokeItem(String content, ArrayList<FileMessage> fileMessages){
			String url = "type=setDynamic&method=eliteall.dynamic";
		String ss = ZXIMConfiguration.getApiRootUrl() + url;
		SetUrl(ss);
		SetMethod("POST");
		//初始化参数
		try {
			// Each FileMessage becomes one JSON object string with name, extension and cache_key.
			// ArrayList.toString then joins them as "[{...}, {...}]", using ", " between items and
			// brackets at both ends. An empty list sends "[]".
			ArrayList<String> strs = new ArrayList<String>();
            for (FileMessage fileMessage : fileMessages) {
                JSONObject picObject=new JSONObject();
                picObject.put("name", fileMessage.name);
                picObject.put("extension", fileMessage.extension);
                picObject.put("cache_key", fileMessage.cacheKey);
                String str = picObject.toString();
                str.substring(1, str.length() - 2);
                strs.add(str);
            }
			HashMap<String,String> mRequestParams=new HashMap<String, String>();
			mRequestParams.put("content",content);
			mRequestParams.put("pic",strs.toString());
			SetRequestParams(mRequestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected Object DeserializeResult(String responseBody) {
		PublishResult result = new PublishResult();

		JSONObject json = null;
		try{
			json = new JSONObject(responseBody);
		}catch (JSONException e){
			e.printStackTrace();
		}

		if (json == null){
			result = null;
		}else{
			result.code = json.optInt("code");
			result.timeStamp = json.optLong("timestamp");
			JSONObject msgJson = json.optJSONObject("msg");
			if (msgJson == null) {
				result = null;
			}else{
				result.str = msgJson.optString("str");
				result.dialog = msgJson.optString("dialog");

				// score_count stays 0 when data or its score key is absent. A null result means
				// the body was not JSON or had no msg.
				JSONObject data = json.optJSONObject("data");
				if(data != null){
					result.score_count = data.optInt("score");
				}
			}
		}
		return result;
	}



	public class PublishResult extends HttpInvokeResult {

		/** 积分 */
		public int score_count;
	}

}
