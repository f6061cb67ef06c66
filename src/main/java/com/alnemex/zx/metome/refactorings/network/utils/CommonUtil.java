package com.alnemex.zx.metome.refactorings.network.utils;

import android.content.Context;

import com.alnemex.zx.metome.utils.Util;

public class CommonUtil {

    /**
     * True when a network connection is up; same check as Util.isNetworkConnected.
     */
    public static boolean checkNetState(Context context) {
        // Delegates fully, so both checks always agree.
        return Util.isNetworkConnected(context);
    }
}
