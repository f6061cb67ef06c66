/*
 * Logs in with the old password and opens 修改密码 from 设置. It submits first with a wrong old
 * password, which must be refused with the screen left open, then with the right one, which must
 * finish the screen and store the new password. A fresh login then shows the old password refused
 * in a dialog and the new one accepted.
 */
package com.mitalio.zhuoxinim;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.login.LoginActivity;
import com.mitalio.zhuoxinim.activity.personl.SettingActivity;
import com.mitalio.zhuoxinim.activity.personl.UpdatePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static com.mitalio.zhuoxinim.ImAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** IM password change: 设置 → 修改密码 (modifyPassword; a wrong old password is refused), then a login: the old password
 * is refused, the new one logs in. */
@RunWith(AppTestRunner.class)
public class UpdatePasswordTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void changesThePasswordAndLogsInWithIt() {
        String phone = ImAccounts.phone();
        ImAccounts.customer(phone, "old123", "孙改");
        TabMenuActivity tabs = ImAccounts.logIn(app, phone, "old123");
        ImAccounts.tapText(tabs, "我");
        // Lets the switch to the 我 tab run before setting_layout is tapped.
        app.step();
        tap(tabs, R.id.setting_layout);
        SettingActivity settings = app.await(SettingActivity.class, 5000);
        tap(settings, R.id.setting_update_pwd_layout);
        UpdatePwdActivity change = app.await(UpdatePwdActivity.class, 5000);
        assertTrue(AppDriver.visibleTexts(change).contains("修改密码"));

        // The two new-password fields match, so the only fault in this attempt is the old
        // password.
        type(change, R.id.old_pwd_edit, "wrong1");
        type(change, R.id.new_pwd_edit_one, "new456");
        type(change, R.id.new_pwd_edit_two, "new456");
        tap(change, R.id.title_right_layout);
        assertTrue(app.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused change keeps the screen open for another try.
        assertFalse(change.isFinishing());

        // Only the old password is retyped; both new-password fields keep new456.
        type(change, R.id.old_pwd_edit, "old123");
        tap(change, R.id.title_right_layout);
        // Success finishes the screen, and the toast is read only after that has happened.
        assertTrue(app.until(change::isFinishing, 5000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (AppDriver.server().state()) {
            assertTrue(AppDriver.server().state().userByPhone(phone).passwordIs("new456"));
        }
        // the old password is refused: the login screen says so and stays
        LoginActivity login = ImAccounts.loginScreen(app);
        type(login, R.id.account_edit, phone);
        type(login, R.id.pwd_edit, "old123");
        tap(login, R.id.login_btn);
        // The refusal appears as text in the latest dialog, so the test polls until a dialog
        // exists and its views show the message.
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null && AppDriver.visibleTexts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误,请重新输入密码!"), 5000));
        // The login button stays enabled after a refusal, so the retry below can tap it.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        // logIn goes through the login screen again, this time with the new password.
        ImAccounts.logIn(app, phone, "new456");
    }
}
