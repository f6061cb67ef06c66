/*
 * Forwards messages to android.util.Log under the caller's tag. v, d, i and w first check a
 * compile-time flag, both e overloads log unconditionally, and log goes through d under a fixed
 * tag.
 */
package com.alnemex.zx.metome.utils;

import android.util.Log;

import com.alnemex.zx.metome.BuildConfig;

/**
 * android.util.Log wrappers. Errors always go to the log; the other levels only when
 * BuildConfig.LOG_DEBUG is on.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "metome";

    /**
     * Read from the generated build config, so turning logging on or off needs a rebuild.
     */
    private static final boolean DEBUG = BuildConfig.LOG_DEBUG;

    private LogUtil() {
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null msg into the text "null" before it reaches Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Debug message under the default tag.
     */
    public static void log(String msg) {
        d(DEFAULT_TAG, msg);
    }
}
