package com.alnemex.zx.metome.utils;

/**
 * String checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
