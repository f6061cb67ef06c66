/*
 * Asks the server to change the login password by sending the old password, the new one and its
 * confirmation, then parses the reply into code, timestamp and message. getOutput casts the object
 * the base class kept from DeserializeResult.
 */
package com.mitalio.zhuoxinim.invokeitems.person;

import com.alvotor.net.HttpInvokeItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdatePwdInvokItem extends HttpInvokeItem {
    /**
     * All three values go into the request parameters unchanged; no comparison of the new password
     * and its confirmation happens here.
     */
    public UpdatePwdInvokItem(String old_password,String new_password,String confirm_password){
        String pattern = "type=modifyPassword&method=eliteall.login";
        HashMap<String,String> mRequestParams = new HashMap<String,String>();
        mRequestParams.put("old_password",old_password);
        mRequestParams.put("new_password",new_password);
        mRequestParams.put("confirm_password",confirm_password);
        this.SetRequestParams(mRequestParams);
        this.SetUrl(ZXIMConfiguration.getApiRootUrl()+pattern);
    }

    @Override
    protected Object DeserializeResult(String obj) throws Exception {
        UpdatePwdInvokItemResult result = new UpdatePwdInvokItemResult();
        JSONObject json = new JSONObject(obj);
        result.code = json.optInt("code");
        result.timeStamp = json.optLong("timestamp");
        JSONObject msg = json.optJSONObject("msg");
        ResultMessage message = new ResultMessage();
        message.str = msg.optString("str");
        message.dialog = msg.optString("dialog");
        result.message = message;
        return result;
    }

    public class UpdatePwdInvokItemResult{
        public int code;
        public long timeStamp;
        public ResultMessage message;
    }

    public UpdatePwdInvokItemResult getOutput() {
        return (UpdatePwdInvokItemResult) this.GetResultObject();
    }
}
