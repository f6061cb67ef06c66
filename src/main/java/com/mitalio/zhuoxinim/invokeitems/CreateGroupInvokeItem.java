/*
 * Posts a create-chat request with chat_type_id 2 for the given receiver id string and parses the
 * reply into a CreateGroupResult. The constructor fills the parameter map before
 * RequestHttpInvokeItem sets POST and the URL. Deserialization repeats the base envelope parsing
 * and reads the data object only when code is 2000.
 */
package com.mitalio.zhuoxinim.invokeitems;

import com.mitalio.zhuoxinim.entities.HttpInvokeResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupInvokeItem extends BaseHttpInvokeItem {

    public CreateGroupInvokeItem(String ids) {
        HashMap<String, String> mRequestParams = new HashMap<String, String>();
        mRequestParams.put("type", "createNewChat");
        mRequestParams.put("method", "eliteall.chat");
        // ids is sent exactly as passed; joining several ids into one string is up to the caller.
        mRequestParams.put("receive_cust_id", ids);
        mRequestParams.put("chat_type_id", "2");
        SetRequestParams(mRequestParams);
        RequestHttpInvokeItem(true);
    }

    /**
     * The cast holds because this class's DeserializeResult builds a CreateGroupResult whenever it
     * returns non-null.
     */
    @Override
    public CreateGroupResult getOutput() {
        return (CreateGroupResult) GetResultObject();
    }

    public class CreateGroupResult extends HttpInvokeResult {
        public String chatId;
        /**
         * These defaults remain when code is not 2000 or data is missing. When data is present, a
         * missing max_count becomes 0 through optInt, not 100.
         */
        public int cust_max_count = 100;
        public int cust_count = 0;
        public int display_type_id = 0;
        public String name;
    }

    @Override
    protected Object DeserializeResult(String responseBody) {
        CreateGroupResult result = new CreateGroupResult();
        JSONObject json = null;
        try {
            json = new JSONObject(responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            result = null;
        } else {
            result.code = json.optInt("code");
            result.timeStamp = json.optLong("timestamp");
            JSONObject msgJson = json.optJSONObject("msg");
            if (msgJson == null) {
                result = null;
            } else {
                result.str = msgJson.optString("str");
                result.dialog = msgJson.optString("dialog");
                if (result.code == 2000) {
                    JSONObject jo = json.optJSONObject("data");
                    if (jo != null) {
                        result.chatId = jo.optString("chat_id");
                        result.cust_count = jo.optInt("count");
                        // A missing display_type_id becomes 1 here, although the field itself
                        // starts at 0.
                        result.display_type_id = jo.optInt("display_type_id",1);
                        result.cust_max_count = jo.optInt("max_count");
                        result.name = jo.optString("name");
                    }
                }
            }
        }
        return result;
    }
}
