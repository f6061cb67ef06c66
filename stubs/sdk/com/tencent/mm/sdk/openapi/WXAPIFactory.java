/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): makes IWXAPI
 * objects. There is no WeChat app: registerApp records the app id, and sendReq records each
 * request it accepts; tests read both through the hooks below.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    private static final List<String> REGISTERED = new ArrayList<String>();
    private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // This stub ignores checkSignature, unlike the real SDK, which uses it to check the
        // installed WeChat app's signature.
        return new Api(appId);
    }

    /** Test hook of the stand-in: app ids passed to a successful registerApp, oldest first. */
    public static List<String> registeredAppIds() {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<String>(REGISTERED));
        }
    }

    /** Test hook of the stand-in: requests accepted by sendReq, oldest first. */
    public static List<BaseReq> sentRequests() {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<BaseReq>(SENT));
        }
    }

    /** Test hook of the stand-in: forgets recorded registrations and requests. */
    public static void clearRecords() {
        synchronized (SENT) {
            REGISTERED.clear();
            SENT.clear();
        }
    }

    private static final class Api implements IWXAPI {

        private String appId;
        private boolean registered;

        Api(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            if (!TextUtils.isEmpty(this.appId) && !this.appId.equals(appId)) {
                return false;
            }
            this.appId = appId;
            registered = true;
            synchronized (SENT) {
                REGISTERED.add(appId);
            }
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || req == null || !req.checkArgs()) {
                return false;
            }
            synchronized (SENT) {
                SENT.add(req);
            }
            return true;
        }
    }
}
