/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): its logging
 * helper, passed straight to android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
