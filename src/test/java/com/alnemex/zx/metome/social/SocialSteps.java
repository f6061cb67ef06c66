package com.alnemex.zx.metome.social;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.service.ListenNetStateService;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.DeviceInfo;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.utils.Util;
import com.google.gson.Gson;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** What the social tests share: the old login, the network coming up, a friend on another phone. */
final class SocialSteps {

    private SocialSteps() {
    }

    /** The old app's login as its sign-up ends it (InitalNickNameActivity): a new device token, then loginUser. */
    static void logIn(AppDriver app, String phone, String password) {
        // An empty user is saved first, so an earlier login's saved user cannot pass the wait at
        // the end.
        UserUtil.saveUserInfo(new UserInfo());
        UserUtil.obtainToken(new UserUtil.TokenCallBack() {
            public void onSuccessful(Object token) {
                Map<String, String> map = new HashMap<>();
                map.put("account_LoginName", phone);
                // Hashed twice with md5, the same way otherPhone sends it.
                map.put("user_Password", Util.md5(Util.md5(password)));
                map.put("secure_DeviceId", DeviceInfo.DEVICEID);
                map.put("deviceType", "android");
                HttpService.post2(RuntimeEnvironment.getApplication(), "http://app.service.example/Mobile/user/loginUser?secure_tokenid=" + token,
                        map, new HttpService.DataCallback() {
                            public void onHandle(Object result) {
                                org.json.JSONObject reply = (org.json.JSONObject) result;
                                // Both failure callbacks do nothing, so a failed login shows up
                                // only as the 5000 ms wait failing.
                                if (HttpErrCode.isCorrect(reply)) {
                                    UserInfo user = new Gson().fromJson(reply.optJSONObject("result").optJSONArray("value")
                                            .optJSONObject(0).toString(), UserInfo.class);
                                    UserUtil.saveUserInfo(user);
                                    // The same user id goes in as both ids, along with the reply's
                                    // tag.
                                    ZhuoXinImApplication.getInstance().setLoginInfo(user.getUser_Id(), user.getUser_Id(), reply.optString("tag"));
                                    ZhuoXinImApplication.setCustId(user.getUser_Id());
                                }
                            }

                            public void onFailure(Object result) {
                            }
                        });
            }

            public void onFailure(Object result) {
            }
        });
        assertTrue(app.until(() -> phone.equals(UserUtil.readUserInfo().getUser_Openno()), 5000));
    }

    /** As when the phone's network comes up: the app's background service, started, fetches its tables. */
    static ListenNetStateService networkUp(AppDriver app) {
        // Starts the service and gives it a step, then broadcasts a connectivity change. It is
        // done once readRelation returns non-null.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), ListenNetStateService.class));
        app.step();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(app.until(() -> BaseUtil.readRelation() != null, 5000));
        return app.service(ListenNetStateService.class);
    }

    /** A user on another phone: signed up (the /api way), logged in with the old calls; their device token. */
    static String otherPhone(String phone, String nickName) {
        AppDriver.signUp(phone, "abc123", nickName);
        // The device id "other-" plus the phone is distinct for each phone. Login reuses it, so
        // the token and the login belong to the same device.
        String token = ok(AppDriver.post("/Mobile/user/NewToken", "secure_DeviceId", "other-" + phone))
                .getJSONArray("value").getJSONObject(0).getString("secure_TokenId");
        ok(AppDriver.post("/Mobile/user/loginUser?secure_tokenid=" + token, "account_LoginName", phone,
                "user_Password", Util.md5(Util.md5("abc123")), "secure_DeviceId", "other-" + phone));
        return token;
    }

    /** A friend of the user uid on another phone: signed up, logged in with the old calls, befriended. */
    static final class Friend {
        /**
         * A fresh phone for each friend, so signUp never meets a number already used.
         */
        final String phone = AppDriver.freshPhone(), token;
        final long uid;

        Friend(long uid, String nickName) {
            token = otherPhone(phone, nickName);
            // The uid is read under the server state's lock.
            synchronized (AppDriver.server().state()) {
                this.uid = AppDriver.server().state().userByPhone(phone).uid;
            }
            befriend(token, uid, this.uid);
        }
    }

    /** Friends made as the old app makes them: the other phone asks, this one (its saved token) accepts. */
    static void befriend(String otherToken, long uid, long otherUid) {
        // The other phone asks with its own token. The app's saved token accepts, so the app must
        // already be logged in.
        ok(AppDriver.post("/Mobile/friend/SaveTempFriend?secure_tokenid=" + otherToken, "frelation_FrienduserId", uid));
        ok(AppDriver.post("/Mobile/friend/mutualAddFriend?secure_tokenid=" + UserUtil.readToken(),
                "frelation_Frienduserids", otherUid, "frelationType", "true", "frelation_intimate", "10"));
    }

    /** The reply's result, which must be a success. */
    static JSONObject ok(JSONObject reply) {
        JSONObject result = reply.getJSONObject("result");
        // "10000" is success for these calls. Anything else stops the test with the whole reply.
        if (!"10000".equals(result.getString("code"))) {
            throw new IllegalStateException(reply.toJSONString());
        }
        return result;
    }

    /** Taps the row of the list that shows the text (on the view with the id in it, else the row). */
    static void tapRow(AppDriver app, ViewGroup list, String text, int id) {
        // Only rows that are currently laid out are searched, so a row scrolled out of view is not
        // found.
        app.step();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.visibleTexts(row).contains(text)) {
                // An id of 0, or an id the row lacks, means the row itself is tapped.
                View target = id == 0 ? null : row.findViewById(id);
                (target != null ? target : row).performClick();
                app.step();
                return;
            }
        }
        // The error lists what the list shows.
        throw new AssertionError(text + " not in " + AppDriver.visibleTexts(list));
    }

    static <T extends Activity> T open(AppDriver app, Class<T> cls) {
        return cls.cast(app.start(new Intent(RuntimeEnvironment.getApplication(), cls)));
    }
}
