/*
 * Drives the settings reached from the Mine tab with the static helpers from Profiles. newUser
 * returns a name that later serves as the login username, openMine opens MainActivity for it, and
 * user(name) gives the server's record used to check the password and uid. openSettings and
 * openChangePassword each tap one row, wait up to 10000 ms for the next screen and return it.
 * Account names carry a tag suffix taken from the nanosecond clock.
 */
package com.alnemex.zx.metome.profile;

import android.widget.EditText;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.AttentionActivity;
import com.alnemex.zx.metome.activity.ChangePasswordActivity;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.PrivateLetterActivity;
import com.alnemex.zx.metome.activity.login.ForgetPwdActivity;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity;
import com.alnemex.zx.metome.activity.settings.AboutUsActivity;
import com.alnemex.zx.metome.activity.settings.SettingsActivity;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.managers.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.alnemex.zx.metome.profile.Profiles.back;
import static com.alnemex.zx.metome.profile.Profiles.dialogButton;
import static com.alnemex.zx.metome.profile.Profiles.follows;
import static com.alnemex.zx.metome.profile.Profiles.mineView;
import static com.alnemex.zx.metome.profile.Profiles.newUser;
import static com.alnemex.zx.metome.profile.Profiles.openMine;
import static com.alnemex.zx.metome.profile.Profiles.tap;
import static com.alnemex.zx.metome.profile.Profiles.text;
import static com.alnemex.zx.metome.profile.Profiles.type;
import static com.alnemex.zx.metome.profile.Profiles.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Settings from the Mine tab: change password, log out, clear the cache, about; and the private letters. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void theNewPasswordLogsInAfterLoggingOut() {
        String me = newUser("改密码" + tag());
        MainActivity main = openMine(app, me);
        SettingsActivity settings = openSettings(main);
        ChangePasswordActivity change = openChangePassword(settings);
        type((EditText) change.findViewById(R.id.et_old_pwd), Profiles.PASSWORD);
        type((EditText) change.findViewById(R.id.et_new_pwd), "abc789");
        tap(change, R.id.ll_confirm_btn);
        // On success the change screen closes itself, and the server's stored password must then
        // be the new one.
        assertTrue(app.until(change::isDestroyed, 10000));
        assertEquals("abc789", user(me).password);

        tap(settings, R.id.ll_logout_btn);
        // Confirming logout must clear the local user info, close both MainActivity and
        // SettingsActivity, and open the login guide screen.
        tap(dialogButton(R.id.tv_tip_confirm));
        LoginRegisterGuideActivity guide = app.await(LoginRegisterGuideActivity.class, 10000);
        assertNotNull(guide);
        assertNull(UserManager.readUserInfo());
        assertTrue(app.until(() -> main.isDestroyed() && settings.isDestroyed(), 10000));

        tap(guide, R.id.btn_login_guide);
        LoginActivity login = app.await(LoginActivity.class, 10000);
        type((EditText) login.findViewById(R.id.input_username), me);
        type((EditText) login.findViewById(R.id.input_password), Profiles.PASSWORD);
        tap(login, R.id.btn_login);
        // The old password must now fail with a dialog containing 账号或密码错误. That dialog is closed
        // before retrying, and the login screen must still be on top.
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("账号或密码错误"), 10000));
        tap(dialogButton(R.id.tv_tip_close));
        assertSame(login, app.top());
        type((EditText) login.findViewById(R.id.input_password), "abc789");
        tap(login, R.id.btn_login);
        assertNotNull(app.await(MainActivity.class, 10000));
        assertEquals(user(me).uid, UserManager.readUserInfo().getUid());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndAnUnchangedOneIsNotSent() {
        String me = newUser("错密码" + tag());
        ChangePasswordActivity change = openChangePassword(openSettings(openMine(app, me)));
        EditText old = (EditText) change.findViewById(R.id.et_old_pwd), fresh = (EditText) change.findViewById(R.id.et_new_pwd);
        // The confirm button is disabled while the fields are empty. It stays disabled with the
        // three-letter abc as the new password, while abc789 enables it.
        assertFalse(change.findViewById(R.id.ll_confirm_btn).isEnabled());
        type(old, "654321");
        type(fresh, "abc");
        assertFalse(change.findViewById(R.id.ll_confirm_btn).isEnabled());

        type(fresh, "abc789");
        tap(change, R.id.ll_confirm_btn);
        // The server refuses a wrong old password with the toast 原密码错误. The screen stays open and
        // the stored password is unchanged.
        assertTrue(app.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertSame(change, app.top());
        assertEquals(Profiles.PASSWORD, user(me).password);

        type(old, Profiles.PASSWORD);
        type(fresh, Profiles.PASSWORD);
        tap(change, R.id.ll_confirm_btn);
        // A new password equal to the old one must be refused: the toast is read right after the
        // tap, with no wait.
        assertEquals("新密码与原密码一致", ShadowToast.getTextOfLatestToast());
        // until with a condition that is never true just lets 500 ms pass. After that the change
        // screen must still be on top.
        app.until(() -> false, 500);
        assertSame(change, app.top());
    }

    @Test
    public void thePasswordScreenInChangeModeSendsTheOldPasswordWithTheNew() {
        String me = newUser("换密码" + tag());
        MainActivity main = openMine(app, me);
        // In MODE_CHANGE_PASSWORD this screen takes the old password as well, and a successful
        // change closes it.
        ForgetPwdActivity.APIs.start(main, ForgetPwdActivity.MODE_CHANGE_PASSWORD, me);
        ForgetPwdActivity change = app.await(ForgetPwdActivity.class, 10000);
        type((EditText) change.findViewById(R.id.input_old_password), Profiles.PASSWORD);
        type((EditText) change.findViewById(R.id.input_new_password), "abc789");
        tap(change, R.id.btn_forget_pwd);
        assertTrue(app.until(change::isDestroyed, 10000));
        assertEquals("abc789", user(me).password);
    }

    @Test
    public void privateLettersAboutUsAndClearingTheCache() throws Exception {
        String me = newUser("清缓存" + tag()), idol = newUser("被关注" + tag());
        follows(me, idol);
        MainActivity main = openMine(app, me);

        tap(mineView(main).findViewById(R.id.ll_box_privateletter));
        PrivateLetterActivity letters = app.await(PrivateLetterActivity.class, 10000);
        assertTrue(AppDriver.visibleTexts(letters).contains("私信"));
        back(app, letters);

        // the follows list caches the users it shows; clearing the cache drops them, the login stays
        tap(mineView(main).findViewById(R.id.ll_box_attentionr));
        AttentionActivity follows = app.await(AttentionActivity.class, 10000);
        long idolId = user(idol).uid;
        // Showing the follows list must store the followed user's data locally. Clearing the cache
        // then removes that data while UserManager still holds the logged-in user.
        assertTrue(app.until(() -> cached(idolId), 10000));
        back(app, follows);
        SettingsActivity settings = openSettings(main);
        tap(settings, R.id.ll_clear_cache);
        tap(dialogButton(R.id.tv_tip_confirm));
        assertFalse(cached(idolId));
        assertNotNull(UserManager.readUserInfo());
        assertSame(settings, app.top());

        tap(settings, R.id.ll_about_us);
        AboutUsActivity about = app.await(AboutUsActivity.class, 10000);
        assertEquals(Config.getVersion(), text(about, R.id.tv_version));
        back(app, about);
        assertSame(settings, app.top());
    }

    /**
     * Reports whether the local user-data store has a row for uid. SQLException is rethrown
     * unchecked so the method can be used inside the lambda given to app.until.
     */
    private static boolean cached(long uid) {
        try {
            return UserDataDaoImpl.getInstance().queryDataByUid(uid) != null;
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tag() {
        // The remainder of the nanosecond clock by 10000 ranges from 0 to 9999; for example
        // 123456789 gives 6789.
        return Long.toString(System.nanoTime() % 10000);
    }

    /**
     * Opens settings from the Mine tab's setting_btn and fails the test if the screen does not
     * appear within 10000 ms.
     */
    private SettingsActivity openSettings(MainActivity main) {
        tap(mineView(main).findViewById(R.id.setting_btn));
        SettingsActivity settings = app.await(SettingsActivity.class, 10000);
        assertNotNull(settings);
        return settings;
    }

    /**
     * Opens the password screen from the settings row and fails the test if it does not appear
     * within 10000 ms.
     */
    private ChangePasswordActivity openChangePassword(SettingsActivity settings) {
        tap(settings, R.id.change_passwords_btn);
        ChangePasswordActivity change = app.await(ChangePasswordActivity.class, 10000);
        assertNotNull(change);
        return change;
    }
}
