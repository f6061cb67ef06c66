/*
 * Fetches the URL of the background picture for the friends' dynamic page. The constructor sets
 * the request parameters and starts the call. DeserializeResult turns the JSON reply into a
 * GetDynamicBgResult, which getOutPut returns cast from GetResultObject.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import com.mitalio.zhuoxinim.entities.HttpInvokeResult;
import com.mitalio.zhuoxinim.invokeitems.BaseHttpInvokeItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDynamicBgInvokeItem extends BaseHttpInvokeItem {
	public GetDynamicBgResult getOutPut() {
        return (GetDynamicBgResult) GetResultObject();
    }

    public GetDynamicBgInvokeItem() {
        HashMap<String, String> mRequestParams = new HashMap<String, String>();
        mRequestParams.put("type", "getFriendDynamicBgPic");
        mRequestParams.put("method", "eliteall.friend");
        SetRequestParams(mRequestParams);
        RequestHttpInvokeItem(false);
    }
    @Override
    protected Object DeserializeResult(String responseBody) {
    	GetDynamicBgResult result = new GetDynamicBgResult();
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
                JSONObject jo;
                try {
					jo = json.getJSONObject("data");
					if(jo == null){
						return result;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return result;
				}
                // If data has no url key, optString leaves imageurl as an empty string.
                result.imageurl = jo.optString("url");
            }
        }
        return result;
    }
    public class GetDynamicBgResult extends HttpInvokeResult {
    	public String imageurl;
    }
}
