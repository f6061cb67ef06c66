package com.alnemex.zx.metome.account;

import android.app.Dialog;
import android.widget.EditText;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity;
import com.alnemex.zx.metome.activity.register.RegisterIdentifyingActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.ActivityTack;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Log in from the login guide; then the checks and server answers the login screen handles. */
@RunWith(AppTestRunner.class)
public class LoginTest extends AccountScreens {

    /**
     * With no saved user the launch is expected to reach the login guide; await returns null after
     * its timeout, so a screen that never appears fails here with a NullPointerException.
     */
    private LoginActivity openLogin() {
        app.launch();
        app.await(LoginRegisterGuideActivity.class, 10000).findViewById(R.id.btn_login_guide).performClick();
        return app.await(LoginActivity.class, 5000);
    }

    /**
     * Only fills and clicks: the request and its answer take effect as the caller steps the
     * driver.
     */
    private void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.input_username)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Waits for a showing dialog with more than one distinct text, so one still showing only a
     * title is not taken; after 5 s it returns the latest dialog even if the condition never held.
     */
    private Dialog awaitDialog() {
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() > 1, 5000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void logsInAndLandsOnMain() {
        LoginActivity login = openLogin();
        // Taken from the app's own stack of screens before logging in, so that its finishing can
        // be checked once Main is shown.
        LoginRegisterGuideActivity guide = (LoginRegisterGuideActivity) ActivityTack.getInstanse()
                .getActivityByClass(LoginRegisterGuideActivity.class);
        logIn(login, "13800000002", "123456");
        assertNotNull(app.await(MainActivity.class, 10000));
        assertTrue(login.isFinishing() && guide.isFinishing());
        UserInfo me = UserManager.readUserInfo();
        assertEquals("13800000002", me.getUserName());
        assertFalse(me.getToken().isEmpty());
        // the upload token is fetched and kept for later uploads
        assertTrue(app.until(() -> QiNiuManagers.getInstance(RuntimeEnvironment.getApplication()).readQiNiuToken() != null, 5000));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        logIn(login, "13800000003", "654321");
        List<String> texts = AppDriver.visibleTexts(awaitDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("登录失败") && texts.contains("账号或密码错误"));
        assertSame(login, app.top());
        assertEquals(null, UserManager.readUserInfo());
    }

    @Test
    public void anUnregisteredPhoneOffersToRegisterIt() {
        // The prefix 137 plus the last eight digits of nanoTime: 987612345678 ns gives
        // 13712345678.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        LoginActivity login = openLogin();
        logIn(login, phone, "123456");
        Dialog prompt = awaitDialog();
        assertTrue(AppDriver.visibleTexts(prompt.getWindow().getDecorView()).contains(phone + "尚未注册"));
        prompt.findViewById(R.id.tv_tip_confirm).performClick();
        RegisterIdentifyingActivity register = app.await(RegisterIdentifyingActivity.class, 5000);
        // The field may hold spaces within the number, so they are removed before comparing.
        assertEquals(phone, ((EditText) register.findViewById(R.id.input_phone_number)).getText().toString().replace(" ", ""));
    }

    @Test
    public void anEmptyOrMalformedPhoneSendsNoLogin() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.input_password)).setText("123456");
        // With only the password filled, the login button stays disabled.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // Seven digits enable the button, but the screen's own check rejects them with a toast;
        // stepping half a second with a never-true condition gives any request time to show.
        logIn(login, "1380000", "123456");
        app.until(() -> false, 500);
        assertEquals("请输入正确手机号或密码", ShadowToast.getTextOfLatestToast());
        assertSame(login, app.top());
    }
}
