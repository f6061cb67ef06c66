/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): SDK start-up.
 * There is no engine to load; it only checks its argument.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
    }
}
