/*
 * Stores and reads three strings (an album selection, an image selection and a diary tag) in the
 * app's default SharedPreferences, each under its own fixed key. The singleton has no fields
 * besides the instance itself, so every call goes straight to the preferences of the Context it is
 * given.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPreferences {

    private static UserPreferences sInstance = null;

    /**
     * Lazily creates the shared instance; synchronized so two threads cannot each build one.
     */
    public static synchronized UserPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new UserPreferences();
        }
        return sInstance;
    }

    public void saveAlbumSelect(Context mContext, String title) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("album_position", title);
        // commit() writes to disk synchronously before returning; its boolean result is ignored.
        editor.commit();
    }

    public String getAlbumSelect(Context mContext) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Returns null when nothing has been saved under this key yet.
        return preference.getString("album_position", null);
    }

    public void saveImageSelect(Context mContext, String data) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("image_position", data);
        editor.commit();
    }

    public String getImageSelect(Context mContext) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return preference.getString("image_position", null);
    }

    public void saveDiarySend(Context mContext, String diarySend) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("diary_tag", diarySend);
        editor.commit();

    }

    public String getDiarySend(Context mContext) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return preference.getString("diary_tag", null);
    }

    /**
     * Only drops the cached instance; the stored preferences stay, and the next getInstance builds
     * a fresh object.
     */
    public void destory() {
        sInstance = null;
    }
}
