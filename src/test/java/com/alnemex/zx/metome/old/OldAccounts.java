package com.alnemex.zx.metome.old;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.InitalNickNameActivity;
import com.alnemex.zx.metome.activity.InitialPasswordActivity;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.RegisteredActivity;
import com.alnemex.zx.metome.bean.BaseInfo;
import com.alnemex.zx.metome.bean.CitysInfo;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.CitysUtil;
import com.alnemex.zx.metome.utils.UserUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old version's account, made as a user makes it: its sign-up screens, which end logged in (token and user saved). */
public final class OldAccounts {

    /**
     * No instances; the class only holds static steps shared by the old-version tests.
     */
    private OldAccounts() {
    }

    /** The phone screen of the old sign-up, as the code starts it. */
    public static RegisteredActivity openSignUp(AppDriver app) {
        return (RegisteredActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), RegisteredActivity.class));
    }

    /** Asks for a code for phone on the phone screen and types it in. */
    public static void typePhoneAndCode(AppDriver app, RegisteredActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.registered_edit_account)).setText(phone);
        screen.findViewById(R.id.registered_get_code).performClick();
        // Waits up to 5 s for the server to hold a code for this phone, then reads that same code
        // (kind 0) on the next line instead of guessing it.
        app.until(() -> AppDriver.server().pendingCode(phone, 0) != null, 5000);
        ((EditText) screen.findViewById(R.id.registered_edit_code)).setText(AppDriver.server().pendingCode(phone, 0));
        // The code is typed before user_check is tapped, so both fields are filled when the check
        // runs.
        screen.findViewById(R.id.user_check).performClick();
    }

    /** Picks the item at index in the wheel dialog the screen just opened and confirms it. */
    public static void pick(AppDriver app, int index) {
        // Takes the most recent dialog, so it must follow the tap that opens the wheel; without
        // that tap it would act on an older dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((com.alnemex.zx.metome.view.wheel.WheelView) dialog.findViewById(R.id.dialog_wheel)).setCurrentItem(index);
        dialog.findViewById(R.id.tv_complete).performClick();
        // Lets the confirm settle before the caller taps the next row.
        app.step();
    }

    /**
     * Fetches the lists the old app keeps (base tables from getCommonConfig, provinces and cities from ProvinceCityMap)
     * with its own calls, as its background service does when the network comes up.
     */
    public static void loadLists(AppDriver app) {
        BaseUtil.obtainBase(new BaseUtil.BaseCallBack() {
            public void onSuccessful(BaseInfo bi) {
            }

            public void onFailure(Object result) {
            }
        });
        CitysUtil.obtainCitysInfo(new CitysUtil.CityCallBack() {
            public void onSuccessful(CitysInfo ci) {
            }

            public void onFailure(Object result) {
            }
        });
        // The callbacks do nothing; success is judged by what the utils saved. The test fails if
        // either list is still missing after 5 s.
        assertTrue(app.until(() -> CitysUtil.readCitysInfo() != null && BaseUtil.readBaseInfo() != null, 5000));
    }

    /** Signs up through the old screens (male, the first mental age and star sign) and lands on MainActivity; the uid. */
    public static long signUp(AppDriver app, String phone, String password, String nickName) {
        RegisteredActivity registered = openSignUp(app);
        typePhoneAndCode(app, registered, phone);
        registered.findViewById(R.id.btn_next).performClick();
        InitialPasswordActivity pwd = app.await(InitialPasswordActivity.class, 5000);
        ((EditText) pwd.findViewById(R.id.edit_pwd)).setText(password);
        ((EditText) pwd.findViewById(R.id.edit_pwd_confirm)).setText(password);
        pwd.findViewById(R.id.btn_next).performClick();
        InitalNickNameActivity nick = app.await(InitalNickNameActivity.class, 5000);
        ((EditText) nick.findViewById(R.id.edit_nickname)).setText(nickName);
        nick.findViewById(R.id.rl_character).performClick();
        // Index 0 is the first item of each wheel; the sign-up test expects gender 1 and mental
        // age "60后" from these picks.
        pick(app, 0);
        nick.findViewById(R.id.rl_mentalage).performClick();
        pick(app, 0);
        nick.findViewById(R.id.rl_constellation).performClick();
        pick(app, 0);
        nick.findViewById(R.id.registered_login).performClick();
        // On failure the message shows the screen on top, its texts and the last toast, which
        // tells where the sign-up stopped.
        assertNotNull("the old sign-up ends on the main screen, not on " + app.top() + " " + AppDriver.visibleTexts(app.top())
                + " " + ShadowToast.getTextOfLatestToast(), app.await(MainActivity.class, 10000));
        // The uid is stored as a string in the saved user; this throws if no user was saved.
        return Long.parseLong(UserUtil.readUserInfo().getUser_Id());
    }
}
