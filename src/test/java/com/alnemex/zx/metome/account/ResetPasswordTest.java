/*
 * Checks that a forgotten password can be reset through an SMS code and that only the new password
 * is then needed to log in. Before each test, an account is registered on the test server under a
 * phone number of its own, using an old password. The test then drives the app through the
 * inherited driver: launch, login guide, login screen, the identifying screen, and the
 * new-password screen. It ends on a fresh login screen, where the new password reaches the main
 * screen.
 */
package com.alnemex.zx.metome.account;

import android.widget.EditText;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.login.ForgetPwdActivity;
import com.alnemex.zx.metome.activity.login.ForgetPwdIdentifyingActivity;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity;
import com.alnemex.zx.metome.managers.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password with an SMS code, then log in with the new one. */
@RunWith(AppTestRunner.class)
public class ResetPasswordTest extends AccountScreens {

    /**
     * "135" followed by the last eight digits of the nano clock, zero-padded. For example, a clock
     * value of 123456789012 gives 56789012, so the number is "13556789012".
     */
    private final String phone = String.format("135%08d", System.nanoTime() % 100000000L);

    @Before
    public void anAccount() {
        // The account only knows "old123", so the login at the end can only succeed if the reset
        // took effect.
        AppDriver.signUp(phone, "old123", "忘了");
    }

    /**
     * Only fills the fields and taps login. The caller judges the result by awaiting the screen
     * that follows.
     */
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
        // The phone is typed before tapping forget-password, so the identifying screen starts with
        // that number filled in, as the next assertion checks.
        login.findViewById(R.id.btn_forget_pwd).performClick();

        ForgetPwdIdentifyingActivity identify = app.await(ForgetPwdIdentifyingActivity.class, 5000);
        // Spaces are stripped because the field may show the number in groups.
        assertEquals(phone, ((EditText) identify.findViewById(R.id.input_phone_number)).getText().toString().replace(" ", ""));
        identify.findViewById(R.id.btn_send_identifying_code).performClick();
        // Polls the server until it holds a pending code for this phone, then types that same code
        // in, just as the user would.
        assertTrue(app.until(() -> AppDriver.server().pendingCode(phone, 2) != null, 5000));
        ((EditText) identify.findViewById(R.id.input_identifying_code)).setText(AppDriver.server().pendingCode(phone, 2));
        identify.findViewById(R.id.btn_register_next).performClick();

        ForgetPwdActivity reset = app.await(ForgetPwdActivity.class, 5000);
        ((EditText) reset.findViewById(R.id.input_new_password)).setText("new456");
        reset.findViewById(R.id.btn_forget_pwd).performClick();

        // every screen closes and a new login screen opens, where the new password works
        LoginActivity again = app.await(LoginActivity.class, 5000);
        // A different instance proves the reset closed the old login screen rather than returning
        // to it.
        assertNotSame(login, again);
        logIn(again, "new456");
        assertNotNull(app.await(MainActivity.class, 10000));
        // The saved user info confirms that the login was made as this account.
        assertEquals(phone, UserManager.readUserInfo().getUserName());
    }
}
