package com.mitalio.zhuoxinim.file;

import android.util.Log;

/**
 * Error log of the chat service, written to logcat under one tag.
 */
public class Logger {
	private static final String TAG = "ZhuoXinIm";

	public static void e(String msg) {
		// String.valueOf logs a null message as "null" instead of passing null.
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
