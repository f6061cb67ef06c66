/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry): createInstance and
 * shareToQQ, the two members the app calls.
 *
 * There is no QQ app: a valid share is recorded (readable by tests through sharedBundles())
 * and answered with onComplete({"ret":0}); an invalid one is answered with onError. Answers are
 * posted to the main looper, as the real SDK answers after the QQ app returns.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {

    private static final List<Bundle> SHARED = new ArrayList<Bundle>();

    private Tencent() {
    }

    /** Returns null when no app id is given, as there is nothing to share as. */
    public static Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final String problem = check(activity, params);
        if (problem == null) {
            Bundle copy = new Bundle(params);
            synchronized (SHARED) {
                SHARED.add(copy);
            }
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (problem != null) {
                    listener.onError(new UiError(-1, problem, null));
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
    }

    /** The reason the share cannot be sent, or null when it is valid. */
    private String check(Activity activity, Bundle params) {
        if (activity == null) {
            return "activity is null";
        }
        if (params == null) {
            return "params is null";
        }
        int type = params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        if (type == QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
            if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL))) {
                return "image share without " + QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL;
            }
        } else if (type == QQShare.SHARE_TO_QQ_TYPE_DEFAULT) {
            if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
                return "share without " + QQShare.SHARE_TO_QQ_TARGET_URL;
            }
        } else {
            return "unsupported " + QQShare.SHARE_TO_QQ_KEY_TYPE + " " + type;
        }
        return null;
    }

    /** Test hook of the stand-in: copies of the Bundles of every valid share, oldest first. */
    public static List<Bundle> sharedBundles() {
        synchronized (SHARED) {
            return Collections.unmodifiableList(new ArrayList<Bundle>(SHARED));
        }
    }

    /** Test hook of the stand-in: forgets the recorded shares. */
    public static void clearShared() {
        synchronized (SHARED) {
            SHARED.clear();
        }
    }
}
