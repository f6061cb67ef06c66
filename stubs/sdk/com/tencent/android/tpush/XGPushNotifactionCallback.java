/*
 * Stand-in for the Tencent XG push SDK (not served by any registry): the callback installed with
 * XGPushManager.setNotifactionCallback (vendor's spelling). Only the member the app implements.
 */
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {

    /** Receives each push message instead of the SDK's own notification. */
    void handleNotify(XGNotifaction xGNotifaction);
}
