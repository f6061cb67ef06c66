package com.alnemex.zx.metome.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnemex.zx.metome.MyApplication;

/**
 * Result codes of the /api server and the connectivity check used when a call fails.
 */
public class HttpCode {

    /** 操作成功 */
    public static final String SUCCESS = "10000";

    /**
     * True only for the success code; a null code is a failure.
     */
    public static boolean verifyCode(String code) {
        // Called on the constant so a null code gives false instead of a NullPointerException.
        return SUCCESS.equals(code);
    }

    /**
     * Reads the active network from the application context. Without an attached context
     * (before MyApplication.onCreate) nothing can be known and false is returned.
     */
    public static boolean isNetworkConnected() {
        MyApplication app = MyApplication.getInstance();
        // getSystemService on an application not yet attached would fail, so this case returns
        // false first.
        if (app == null || app.getBaseContext() == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as not connected.
        return info != null && info.isConnected();
    }
}
