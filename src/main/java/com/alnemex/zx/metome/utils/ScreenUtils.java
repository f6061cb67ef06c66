package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and status bar height in pixels.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        // Size as the app's resources report it. WindowManagerUtils asks the window manager, which
        // may differ.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * The height of the system status bar, 0 when the platform does not declare one.
     */
    public static int getStatusHeight(Context context) {
        // The framework dimen is looked up by name at runtime. getIdentifier gives 0 when it is
        // absent.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
