/*
 * Seeds a customer with an old password, then follows 忘记密码 to RegisterActivity, which here shows
 * 重置密码. It fills in the code the server holds for the phone (asked for with 2 where registration
 * uses 0) and a new password, then checks the stored password and logs in with the new one.
 */
package com.mitalio.zhuoxinim;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.activity.login.LoginActivity;
import com.mitalio.zhuoxinim.activity.login.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static com.mitalio.zhuoxinim.ImAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** IM password reset: 忘记密码 on the login screen, the phone's SMS code and a new password, then a login with it. */
@RunWith(AppTestRunner.class)
public class ResetPasswordTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void resetsThePasswordAndLogsInWithIt() {
        String phone = ImAccounts.phone();
        ImAccounts.customer(phone, "old123", "赵忘");
        LoginActivity login = ImAccounts.loginScreen(app);
        tap(login, R.id.forget_pwd_layout);
        // Picks the phone option in the dialog that 忘记密码 opens.
        RegisterTest.tapInDialog("手机找回密码");

        RegisterActivity reset = app.await(RegisterActivity.class, 5000);
        assertTrue(AppDriver.visibleTexts(reset).contains("重置密码"));
        type(reset, R.id.account_edit, phone);
        tap(reset, R.id.get_verification_code_btn);
        assertTrue(app.until(() -> AppDriver.server().pendingCode(phone, 2) != null, 5000));
        type(reset, R.id.verification_code_edit, AppDriver.server().pendingCode(phone, 2));
        type(reset, R.id.pwd_edit, "new456");
        tap(reset, R.id.next_btn);

        LoginActivity again = app.await(LoginActivity.class, 5000);
        // A successful reset opens a new login screen rather than returning to the first one.
        assertNotSame(login, again);
        // Holds the server state's monitor for the read, as the other tests do.
        synchronized (AppDriver.server().state()) {
            assertTrue(AppDriver.server().state().userByPhone(phone).passwordIs("new456"));
        }
        ImAccounts.logIn(app, phone, "new456");
        // The app's user name after login is the phone number.
        assertEquals(phone, ZhuoXinImApplication.getUserName());
    }
}
