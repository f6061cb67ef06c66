package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * One SharedPreferences file holding objects as JSON text. Objects are written with their class
 * names, so a raw ArrayList read back holds the app's beans again (e.g. the ArrayList&lt;OriUgc&gt;
 * of unsent drafts); only classes of the app's own package are recreated from those names.
 */
public class SharedPrefsUtils {

    private static final String TAG = "SharedPrefsUtils";

    /**
     * A private config, so the accept list leaves fastjson's global config untouched.
     */
    private static final ParserConfig PARSER_CONFIG = new ParserConfig();

    static {
        // The trailing dot keeps sibling packages whose names merely start the same from matching.
        PARSER_CONFIG.addAccept("com.alnemex.zx.metome.");
    }

    private final SharedPreferences mPrefs;

    public SharedPrefsUtils(Context context, String fileName) {
        mPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Stores object under key; null removes the key.
     */
    public void setObject(String key, Object object) {
        if (object == null) {
            // commit writes before returning and blocks the calling thread.
            mPrefs.edit().remove(key).commit();
            return;
        }
        // WriteClassName adds "@type" entries, which is what lets a raw list read back as beans.
        String json = JSON.toJSONString(object, SerializerFeature.WriteClassName);
        mPrefs.edit().putString(key, json).commit();
    }

    /**
     * The object stored under key, or null when there is none or it cannot be read as clazz.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = mPrefs.getString(key, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz, PARSER_CONFIG);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "cannot read " + key + " as " + clazz.getName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Removes every key of this file.
     */
    public void clearSharedPreferences() {
        // Affects every key in this file name, including keys written by other instances.
        mPrefs.edit().clear().commit();
    }
}
