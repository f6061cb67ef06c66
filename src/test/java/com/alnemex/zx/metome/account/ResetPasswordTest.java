package com.alnemex.zx.metome.account;

import android.widget.EditText;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.SplashActivity;
import com.alnemex.zx.metome.activity.login.ForgetPwdActivity;
import com.alnemex.zx.metome.activity.login.ForgetPwdIdentifyingActivity;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity;
import com.alnemex.zx.metome.core.ActivityTack;
import com.alnemex.zx.metome.managers.user.UserManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** J4: reset a forgotten password with an SMS code, then log in with the new one. */
@RunWith(AppTestRunner.class)
public class ResetPasswordTest {

    private final AppDriver app = new AppDriver();
    private final String phone = String.format("135%08d", System.nanoTime() % 100000000L);
    private final List<Throwable> handlerFaults = Collections.synchronizedList(new ArrayList<Throwable>());

    /** EventBus only logs what a handler throws: the account screens' and managers' faults are kept here. */
    public void onEvent(SubscriberExceptionEvent e) {
        if (e.causingSubscriber.getClass().getName().matches(".*\\.(login|register|user|codes|qiniu)\\.\\w+|.*\\.LikesActivity")) {
            handlerFaults.add(e.throwable);
        }
    }

    @Before
    public void anAccountAndNoSavedUser() throws Exception {
        post("/api/user/verify", "action=0&mobile=" + phone);
        post("/api/user/verify", "action=1&mobile=" + phone + "&verifyCode=" + AppDriver.server().pendingCode(phone, 0));
        post("/api/user/signUp", "mobile=" + phone + "&encrypt=old123&confirmEncrypt=old123&nickName=" + URLEncoder.encode("忘了", "UTF-8"));
        UserManager.saveUserInfo(null);
        SplashActivity.mark1stBoot(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void closeScreens() {
        ActivityTack.getInstanse().removeAll();
        app.step();
        EventBus.getDefault().unregister(this);
        assertEquals(new ArrayList<Throwable>(), handlerFaults);
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(body, body.contains("\"code\":\"10000\""));
    }

    private void logIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.input_username)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void resetsThePasswordAndLogsInWithIt() {
        app.launch();
        app.await(LoginRegisterGuideActivity.class, 10000).findViewById(R.id.btn_login_guide).performClick();
        LoginActivity login = app.await(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.input_username)).setText(phone);
        login.findViewById(R.id.btn_forget_pwd).performClick();

        ForgetPwdIdentifyingActivity identify = app.await(ForgetPwdIdentifyingActivity.class, 5000);
        assertEquals(phone, ((EditText) identify.findViewById(R.id.input_phone_number)).getText().toString().replace(" ", ""));
        identify.findViewById(R.id.btn_send_identifying_code).performClick();
        assertTrue(app.until(() -> AppDriver.server().pendingCode(phone, 2) != null, 5000));
        ((EditText) identify.findViewById(R.id.input_identifying_code)).setText(AppDriver.server().pendingCode(phone, 2));
        identify.findViewById(R.id.btn_register_next).performClick();

        ForgetPwdActivity reset = app.await(ForgetPwdActivity.class, 5000);
        ((EditText) reset.findViewById(R.id.input_new_password)).setText("new456");
        reset.findViewById(R.id.btn_forget_pwd).performClick();

        // every screen closes and a new login screen opens, where the new password works
        LoginActivity again = app.await(LoginActivity.class, 5000);
        assertNotSame(login, again);
        logIn(again, "new456");
        assertNotNull(app.await(MainActivity.class, 10000));
        assertEquals(phone, UserManager.readUserInfo().getUserName());
    }
}
