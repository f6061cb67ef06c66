package com.alnemex.zx.metome.utils;

import android.widget.TextView;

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
        // trim drops only characters up to U+0020, so a non-breaking space counts as text.
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when the field shows no text but whitespace.
     */
    public static boolean isEmpty(TextView view) {
        // A null view counts as empty.
        return view == null || isEmpty(view.getText().toString());
    }
}
