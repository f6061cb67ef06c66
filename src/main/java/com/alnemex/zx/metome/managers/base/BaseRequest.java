/*
 * Base for request events: the constructor copies uid and token from the stored user info along
 * with the app version, and an optional group id, payload and callback are set through chainable
 * setters. getSign builds a signed security record and returns it as JSON. BaseResponse and
 * BaseResponseError copy the group id and payload back, so receivers can match replies to
 * requests.
 */
package com.alnemex.zx.metome.managers.base;

import com.alibaba.fastjson.JSON;
import com.alnemex.zx.metome.bean.SecurityInfo;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.SecurityUtils;

public class BaseRequest {

    public interface Callback {
        void run(int code, Object obj);
    }


    /**
     * -1 means no group; responses copy the value unchanged.
     */
    private int groupId = -1;

    private long uid;
    private String token;
    private String version;
    private Object obj;
    private Callback callback;
    private String sign;


    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }


    public BaseRequest(){
        UserInfo userInfo = UserManager.readUserInfo();
        // Without stored user info, uid stays 0 and token and version stay null.
        if (userInfo !=null){
            setDate(userInfo.getUid(), userInfo.getToken(), Config.getVersion());
        }
    }
    public int getGroupId() {
        return groupId;
    }

    public Object getObj() {
        return obj;
    }
    public Callback getCallback() {
        return callback;
    }

    /**
     * Builds a new signature on each call from the app id, the current time in milliseconds, a
     * nonce and the secret key, then keeps the JSON form in sign as well as returning it.
     */
    public String getSign(){
        SecurityInfo securityInfo = new SecurityInfo();
        securityInfo.setAppId("YOUR_APP_ID");
        securityInfo.setCurrentTime(String.valueOf(System.currentTimeMillis()));
        securityInfo.setNonce(SecurityUtils.getNonce());
        securityInfo.setSecretKey("YOUR_SECRET_KEY");
        // Runs after the other fields are set, because it signs this same record.
        securityInfo.setSign(SecurityUtils.sign(securityInfo));
        sign = JSON.toJSONString(securityInfo);
        return sign;
    }

    public void setDate(long uid, String token, String version) {
        this.uid = uid;
        this.token = token;
        this.version=version;
    }

    /**
     * Includes only uid, token and version; group id, payload and sign are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb= new StringBuilder();
        sb.append("{uid = ");
        sb.append(uid);
        sb.append(",token = ");
        sb.append(token);
        sb.append(",version = ");
        sb.append(version);
        sb.append("}");

        return sb.toString();
    }

    public BaseRequest setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public BaseRequest setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public BaseRequest setCallback(Callback cb) {
        this.callback = cb;
        return this;
    }
}
