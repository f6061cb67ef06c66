/*
 * Loads one page of friends' dynamics. The constructor sends the page number with the
 * getFriendDynamicList type. DeserializeResult turns the reply into a GetDynamicsResult, and
 * DynamicSerializer builds its entity list. The caller reads it through getOutPut once the request
 * has completed.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import com.mitalio.zhuoxinim.entities.HttpInvokeResult;
import com.mitalio.zhuoxinim.invokeitems.BaseHttpInvokeItem;
import com.mitalio.zhuoxinim.serializations.DynamicSerializer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDynamicsInvokeItem extends BaseHttpInvokeItem {
	public GetDynamicsResult getOutPut() {
        return (GetDynamicsResult) GetResultObject();
    }

    public GetDynamicsInvokeItem(int page) {
        HashMap<String, String> mRequestParams = new HashMap<String, String>();
        mRequestParams.put("type", "getFriendDynamicList");
        mRequestParams.put("method", "eliteall.friend");
        mRequestParams.put("page", String.valueOf(page));
        SetRequestParams(mRequestParams);
        RequestHttpInvokeItem(false);
    }
    @Override
    protected Object DeserializeResult(String responseBody) {
        // Returns null when the body is not JSON or lacks msg. Otherwise code, timestamp, str and
        // dialog are always filled.
        GetDynamicsResult result = new GetDynamicsResult();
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
                // Entities are parsed only when the code is 2000 and data is an array. In every
                // other case dynamics stays null, so callers must check it before adding it to the
                // adapter.
                if (result.code == 2000) {
					JSONArray array = json.optJSONArray("data");
					if (array != null) {
						result.dynamics = DynamicSerializer.deserializeUsers(array);
					}
				}
            }
        }
        return result;
    }
    public class GetDynamicsResult extends HttpInvokeResult {
    	public ArrayList<DynamicEntity> dynamics;
    }
}
