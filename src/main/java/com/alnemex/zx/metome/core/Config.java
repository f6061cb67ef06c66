package com.alnemex.zx.metome.core;

import android.os.Build;

import com.alnemex.zx.metome.BuildConfig;

/**
 * Client facts sent with requests: the app's version name and the Android release.
 */
public class Config {

    /**
     * The version name, e.g. "2.0.3", sent as the "version" field of every /api request.
     */
    public static String getVersion() {
        // Taken from the build's versionName, so it changes only with a new build.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The Android release string, e.g. "6.0.1".
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
