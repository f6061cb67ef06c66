/*
 * Stand-in for the Tencent XG push SDK (not served by any registry): the callback that
 * XGPushManager.registerPush answers. Only the members the app implements.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    /** Called when the operation succeeded; for registerPush, data is the device token. */
    void onSuccess(Object data, int flag);

    /** Called when the operation failed. */
    void onFail(Object data, int errCode, String msg);
}
