/*
 * Stand-in for the Tencent XG push SDK (not served by any registry): token lookup.
 * The token is the one XGPushManager.registerPush made and kept in the app's SharedPreferences.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

    /** SharedPreferences file of the stand-in (per app, survives restarts like a device token). */
    static final String PREFS = "xg_push_standin";
    static final String KEY_TOKEN = "token";
    static final String KEY_ACCOUNT = "account";

    private XGPushConfig() {
    }

    /** The device token, or null when this app has not registered yet. */
    public static String getToken(Context context) {
        if (context == null) {
            return null;
        }
        return prefs(context).getString(KEY_TOKEN, null);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
