/*
 * Volley JSON listener that logs each response and, when HttpErrCode.verifyToken rejects it, posts
 * the device ID to ask for a new token. Gson parses the reply into TokenInfo, and UserUtil saves
 * the token.
 */
package com.alnemex.zx.metome.listener;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.TokenInfo;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.DeviceInfo;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON Object listener for volley
 */
public class ResponseListener implements Response.Listener<JSONObject> {

    private HttpService.DataCallback callback;

    public ResponseListener(HttpService.DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        LogUtil.e("Http", "[response - JSON] -> " + response.toString());

        try {
            // A refresh starts only when verifyToken returns false, and the empty catch below
            // drops any exception from the check or from the request setup.
            if(!HttpErrCode.verifyToken(response))
            {
                // token 失效时重新申请
                Map<String, String> maps=new HashMap<>();
                maps.put("secure_DeviceId", DeviceInfo.DEVICEID);
                // 授权码
                maps.put("secure_AuthCode", "YOUR_AUTH_CODE");
                maps.put("secure_DeviceCode", DeviceInfo.DEVICEID);
                HttpService.post2(MyApplication.getInstance(),"http://api.service.example/Mobile/user/NewToken", maps, new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        Gson gson = new Gson();
                        TokenInfo info = gson.fromJson(result.toString(), TokenInfo.class);
                        String token = "";
                        // Only the result code "10000" gives a token, taken from the first entry
                        // of the value list; any other code leaves the token empty.
                        if (info.getResult().getCode().equals("10000")) {
                            token = info.getResult().getValue().get(0).getSecure_TokenId();
                            UserUtil.saveToken(token);
                        }
                        // The log shows only whether a token arrived, never the token text.
                        LogUtil.e("Http", "[new - token]->" + (token.isEmpty() ? "none" : "received"));
                    }

                    @Override
                    public void onFailure(Object result) {
                        LogUtil.e("Http", "[new - token]->err");
                    }
                });
            }
        }catch (Exception e){}
        // This runs after the try/catch, so the caller gets the unchanged response even when a
        // refresh was started for it.
        callback.onHandle(response);
    }
}
