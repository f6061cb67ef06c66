/*
 * On any broadcast it receives, starts the PushServiceConn connection unless the application's
 * logout flag is set.
 */
package com.mitalio.zhuoxinim.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.PushServiceConn;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the flag is true, nothing is started.
        if (!ZhuoXinImApplication.getIsLogoutConfig()) {
            PushServiceConn.getInstance(context).startConn();
        }
    }
}
