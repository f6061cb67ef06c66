/*
 * Stand-in for the Tencent XG push SDK (not served by any registry): registration, the
 * notification callback and the activity hooks the app calls (vendor's spellings kept:
 * setNotifactionCallback, onActivityStoped).
 *
 * There is no push server: messages come in only through deliver(...), the stand-in's delivery
 * hook for tests and the backend stand-in.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

    private static volatile XGPushNotifactionCallback notifactionCallback;

    private XGPushManager() {
    }

    /**
     * Registers the app for push. The first registration makes a device token (random, 32 hex
     * digits) and keeps it in the app's SharedPreferences; later registrations reuse it.
     * The callback gets onSuccess(token, 0).
     */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFail(null, -1, "context is null");
            }
            return;
        }
        String token = XGPushConfig.getToken(context);
        if (token == null || token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        XGPushConfig.prefs(context).edit()
                .putString(XGPushConfig.KEY_TOKEN, token)
                .putString(XGPushConfig.KEY_ACCOUNT, account)
                .commit();
        // This stub answers at once on the calling thread, unlike the real SDK, which answers
        // after contacting its push server.
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    /** Installs the callback that receives push messages (replaces any earlier one). */
    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    /** Describes the intent that started the activity, or null when there is none. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        // Any intent gives a result in this stub, unlike the real SDK, which reports only
        // activities opened by a notification click.
        return new XGPushClickedResult(activity.getClass().getName(), intent);
    }

    /** Nothing to record. */
    public static void onActivityStoped(Activity activity) {
    }

    /**
     * Delivery hook of the stand-in (not part of the vendor API): hands one push message to the
     * installed notification callback, on the calling thread.
     *
     * @return false when no callback is installed or the app (ctx) has not registered for push,
     * so nothing was delivered; true once the callback has handled the message.
     */
    public static boolean deliver(Context ctx, String title, String content, String customContent) {
        XGPushNotifactionCallback callback = notifactionCallback;
        if (callback == null) {
            return false;
        }
        String token = XGPushConfig.getToken(ctx);
        if (token == null || token.length() == 0) {
            return false;
        }
        callback.handleNotify(new XGNotifaction(title, content, customContent));
        return true;
    }
}
