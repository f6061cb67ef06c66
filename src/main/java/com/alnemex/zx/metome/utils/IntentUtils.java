/*
 * Builds an explicit Intent for the target class, optionally with one Serializable extra, a Bundle
 * or a map of extras, and flags. Every method except startActivityForResult ends in start, which
 * adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity. Map values go through putExtra,
 * which picks the Intent overload from the value's runtime type.
 */
package com.alnemex.zx.metome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Shortcuts for starting screens with optional extras and flags.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    public static void startActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    /**
     * Carries one extra only; a String value also fits this parameter, since String is
     * Serializable.
     */
    public static void startActivity(Context context, Class<?> cls, String key, Serializable value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        start(context, intent);
    }

    public static void startActivity(Context context, Class<?> cls, String key, Serializable value, int flags) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        // addFlags ORs into the intent's flags, so a NEW_TASK added later by start joins these
        // instead of replacing them.
        intent.addFlags(flags);
        start(context, intent);
    }

    public static void startActivityByFlag(Context context, Class<?> cls, int flags) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(flags);
        start(context, intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        // Goes straight to the activity rather than through start, so no NEW_TASK flag is added;
        // the result returns to that activity's onActivityResult with requestCode.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void startExtrasActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // A null bundle starts the screen with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    /**
     * Each entry becomes an extra of its own type; values that are neither primitives, strings,
     * Parcelable nor Serializable are rejected.
     */
    public static void startExtrasActivity(Context context, Class<?> cls, Map<String, Object> extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            for (Map.Entry<String, Object> extra : extras.entrySet()) {
                putExtra(intent, extra.getKey(), extra.getValue());
            }
        }
        start(context, intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value == null) {
            // The cast selects the String overload, so the key is present with a null value rather
            // than absent.
            intent.putExtra(key, (String) null);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // Thrown before start, so a bad map value means no screen is started at all.
            throw new IllegalArgumentException("extra " + key + " of type " + value.getClass().getName()
                    + " cannot be put in an Intent");
        }
    }

    /**
     * A context that is not an activity (a service, a receiver) needs a new task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
