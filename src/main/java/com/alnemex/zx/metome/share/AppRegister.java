/*
 * Broadcast receiver that, on each broadcast it gets, creates a WeChat API object for the context
 * and registers the app ID with it.
 */
package com.alnemex.zx.metome.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        wxapi.registerApp("YOUR_WX_APP_ID");
    }
}
