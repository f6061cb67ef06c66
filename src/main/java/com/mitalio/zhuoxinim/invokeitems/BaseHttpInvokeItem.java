/*
 * Base for request items that target the configured API root URL and parse a JSON envelope of
 * code, timestamp and msg into an HttpInvokeResult. A subclass fills its parameter map, then calls
 * RequestHttpInvokeItem to pick POST and set the URL. Once the call has run, getOutput casts the
 * object that DeserializeResult produced.
 */
package com.mitalio.zhuoxinim.invokeitems;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.HttpInvokeResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpInvokeItem extends HttpInvokeItem {

    public HttpInvokeResult getOutput() {
        return (HttpInvokeResult) GetResultObject();
    }

    protected void RequestHttpInvokeItem(boolean isPost) {
        // With false, the method is left at whatever HttpInvokeItem already holds.
        if (isPost) {
            SetMethod("POST");
        }
        String url = ZXIMConfiguration.getApiRootUrl();
        SetUrl(url);
    }

    @Override
    protected Object DeserializeResult(String responseBody) {
        HttpInvokeResult result = new HttpInvokeResult();
        JSONObject json = null;
        try {
            json = new JSONObject(responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An unparseable body gives null, and so does a parsed body without a msg object, so
        // getOutput can return null. For example, {"code":2000,"timestamp":5,"msg":{"str":"ok"}}
        // gives code 2000, timeStamp 5, str "ok" and dialog "", because optString returns an empty
        // string for a missing key.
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
            }
        }
        return result;
    }

}
