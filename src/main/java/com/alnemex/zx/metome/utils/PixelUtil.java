/*
 * Converts between dp and px by multiplying or dividing by the system display density, rounded to
 * the nearest int.
 */
package com.alnemex.zx.metome.utils;

import android.content.res.Resources;

/**
 * dp / px conversion with the device's display density.
 */
public class PixelUtil {

    private PixelUtil() {
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density());
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int px2dp(int px) {
        // At density 2.0, 5 px gives 2.5, rounded to 3.
        return Math.round(px / density());
    }
}
