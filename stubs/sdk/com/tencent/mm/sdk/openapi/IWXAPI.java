/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the API
 * object made by WXAPIFactory. Only the two methods the app calls.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
