/*
 * Runs the old sign-up, password reset and input checks through their screens, and compares the
 * results with the server's stored state and the saved login. Sign-up goes through OldAccounts,
 * which fills each screen and picks the first wheel items; the store is then read under its lock.
 * Each test uses a fresh phone number, so accounts from other tests do not interfere.
 */
package com.alnemex.zx.metome.old;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.InitialPasswordActivity;
import com.alnemex.zx.metome.activity.LoadingActivity;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.RegisteredActivity;
import com.alnemex.zx.metome.activity.RetrievePasswordActivity;
import com.alnemex.zx.metome.activity.SetPasswordActivity;
import com.alnemex.zx.metome.activity.UserProtocolActivity;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old version's sign-up (Mobile/user SendVerifyCode, VerifyNameAndSMS, NewToken, Register, loginUser). */
@RunWith(AppTestRunner.class)
public class OldSignUpTest {

    /**
     * Driver for this test instance.
     */
    private final AppDriver app = new AppDriver();

    @Test
    public void signsUpThroughTheOldScreensAndTheAccountIsOnTheServer() {
        String phone = AppDriver.freshPhone();
        // Picking the first wheel items makes the stored account male with the first mental age,
        // which the checks below expect.
        long uid = OldAccounts.signUp(app, phone, "abc123", "老朋友");
        Store st = AppDriver.server().state();
        // Reads of the server's store are done under its lock.
        synchronized (st) {
            Store.User u = st.userByPhone(phone);
            assertEquals(uid, u.uid);
            assertEquals("老朋友", u.nickName);
            // Gender 1 is what the male pick stores.
            assertEquals(1, u.gender);
            // The first mental-age item in the wheel is stored as 60后.
            assertEquals("60后", u.profile.get("user_Mentalage"));
            assertTrue(u.passwordIs("abc123"));
            // The token saved on the device must map to the new uid on the server.
            assertEquals(Long.valueOf(uid), st.deviceTokens.get(UserUtil.readToken()));
        }
        assertEquals("老朋友", UserUtil.readUserInfo().getUser_Nickname());
        // the old start now goes straight to the main screen
        app.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        assertTrue(app.until(() -> app.top() instanceof MainActivity, 5000));
    }

    @Test
    public void resetsThePasswordOnTheOldScreensAndLogsInWithIt() {
        String phone = AppDriver.freshPhone();
        // Creates the account without the screens, with the password that the reset replaces.
        AppDriver.signUp(phone, "old123", "忘了");
        RetrievePasswordActivity retrieve = (RetrievePasswordActivity) app.start(
                new Intent(RuntimeEnvironment.getApplication(), RetrievePasswordActivity.class));
        ((EditText) retrieve.findViewById(R.id.re_edit_account)).setText(phone);
        retrieve.findViewById(R.id.bt_get_code).performClick();
        // Waits for the server to hold a code for the phone before typing it in.
        assertTrue(app.until(() -> AppDriver.server().pendingCode(phone, 2) != null, 5000));
        ((EditText) retrieve.findViewById(R.id.re_edit_code)).setText(AppDriver.server().pendingCode(phone, 2));
        retrieve.findViewById(R.id.btn_next).performClick();
        SetPasswordActivity set = app.await(SetPasswordActivity.class, 5000);
        ((EditText) set.findViewById(R.id.edit_pwd)).setText("new456");
        ((EditText) set.findViewById(R.id.confirm_edit_password)).setText("new456");
        set.findViewById(R.id.set_pwd_button).performClick();

        // After the password is set, the app returns to login, where the new password must work.
        LoginActivity login = app.await(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.input_username)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password)).setText("new456");
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(app.await(MainActivity.class, 10000));
        // The saved user's name is the phone number used to log in.
        assertEquals(phone, UserManager.readUserInfo().getUserName());
    }

    @Test
    public void aWrongCodeAndTwoPasswordsThatDifferAreRefused() {
        String phone = AppDriver.freshPhone();
        RegisteredActivity registered = OldAccounts.openSignUp(app);
        registered.findViewById(R.id.user_protocol).performClick();
        UserProtocolActivity protocol = app.await(UserProtocolActivity.class, 5000);
        // The protocol link loads the bundled service.html asset.
        assertEquals("file:///android_asset/service.html", shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl());
        protocol.finish();
        app.step();
        // Types the real code first, so the next line can swap in one that surely differs.
        OldAccounts.typePhoneAndCode(app, registered, phone);
        String code = AppDriver.server().pendingCode(phone, 0);
        ((EditText) registered.findViewById(R.id.registered_edit_code)).setText(code.equals("0000") ? "1111" : "0000");
        registered.findViewById(R.id.btn_next).performClick();
        assertTrue(app.until(() -> "手机或验证码错误!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused code leaves the phone screen on top.
        assertSame(registered, app.top());

        ((EditText) registered.findViewById(R.id.registered_edit_code)).setText(code);
        registered.findViewById(R.id.btn_next).performClick();
        InitialPasswordActivity pwd = app.await(InitialPasswordActivity.class, 5000);
        ((EditText) pwd.findViewById(R.id.edit_pwd)).setText("abc123");
        ((EditText) pwd.findViewById(R.id.edit_pwd_confirm)).setText("abc124");
        pwd.findViewById(R.id.btn_next).performClick();
        // One step lets the toast post before it is read.
        app.step();
        assertEquals("前后密码不一致", ShadowToast.getTextOfLatestToast());
        // The mismatch keeps the password screen on top.
        assertSame(pwd, app.top());
    }
}
