package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Size of the default display as reported by the window manager (used to place overlay windows).
 */
public class WindowManagerUtils {

    private WindowManagerUtils() {
    }

    private static DisplayMetrics getMetrics(Context context) {
        // Metrics are read afresh on each call, so a rotation is reflected.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics may leave out system decorations such as the navigation bar; getRealMetrics
        // includes them.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getWidthPixels(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return getMetrics(context).heightPixels;
    }
}
