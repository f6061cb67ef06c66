/*
 * One long test walks registration screen by screen, using app.await to take each next activity
 * and the server's pending SMS code to fill the form. It then checks the stored user and customer
 * under the server state's lock, logs out and logs back in. The two static helpers, tapInDialog
 * and find, are also used by other tests; ResetPasswordTest calls tapInDialog.
 */
package com.mitalio.zhuoxinim;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.login.AuthenticationActivity;
import com.mitalio.zhuoxinim.activity.login.LoginActivity;
import com.mitalio.zhuoxinim.activity.login.PerfectInfoActivity;
import com.mitalio.zhuoxinim.activity.login.RegisterActivity;
import com.mitalio.zhuoxinim.activity.login.SelectIdentityActivity;
import com.mitalio.zhuoxinim.activity.personl.SettingActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.Customers;
import standin.server.Store;

import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static com.mitalio.zhuoxinim.ImAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * IM registration from the login screen: the identity (投资人, kept to the end), the phone with its SMS code (a wrong
 * code is refused), the profile and the business card, then the tabs; logging out and in again (eliteall.login) with
 * the new account.
 */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void registersCompletesTheProfileAndLogsIn() {
        String phone = ImAccounts.phone();
        ImAccounts.gallery(1);
        tap(ImAccounts.loginScreen(app), R.id.register_layout);
        SelectIdentityActivity identity = app.await(SelectIdentityActivity.class, 5000);
        AbsListView identities = find(identity.getWindow().getDecorView(), AbsListView.class);
        // Row 1 of the identity list is picked. The checks at the end expect custClass 2 and the
        // label 投资人 for it.
        identities.performItemClick(null, 1, 1);

        RegisterActivity register = app.await(RegisterActivity.class, 5000);
        type(register, R.id.account_edit, phone);
        tap(register, R.id.get_verification_code_btn);
        // The code is polled until the server holds one for this phone, then read once for both
        // the wrong and the right attempt.
        assertTrue(app.until(() -> AppDriver.server().pendingCode(phone, 0) != null, 5000));
        String code = AppDriver.server().pendingCode(phone, 0);
        // a wrong code: the server refuses it, the screen says so and stays
        type(register, R.id.verification_code_edit, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        type(register, R.id.pwd_edit, "abc123");
        tap(register, R.id.next_btn);
        assertTrue(app.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused code must leave no user behind for this phone.
        assertNull(AppDriver.server().state().userByPhone(phone));

        // Only the code is retyped; the phone and the password stay in their fields from the first
        // attempt.
        type(register, R.id.verification_code_edit, code);
        tap(register, R.id.next_btn);
        PerfectInfoActivity info = app.await(PerfectInfoActivity.class, 5000);
        assertNotNull(info);
        type(info, R.id.name_edit, "王新");
        type(info, R.id.company_edit, "新芽科技");
        tap(info, R.id.authentication_btn);

        AuthenticationActivity card = app.await(AuthenticationActivity.class, 5000);
        assertNotNull(card);
        tap(card, R.id.authentication_iv);
        tapInDialog("从手机相册选择");
        PhotoActivity picker = app.await(PhotoActivity.class, 5000);
        // Picks the first album, then its first picture, both at position 0.
        find(picker.getWindow().getDecorView(), android.widget.ListView.class).performItemClick(null, 0, 0);
        find(picker.getWindow().getDecorView(), android.widget.GridView.class).performItemClick(null, 0, 0);
        ImAccounts.tapText(picker, "完成");
        // The picker must hand control back to the same card screen before the card is submitted.
        assertTrue(app.until(() -> app.top() == card, 5000));
        tap(card, R.id.authentication_btn);
        TabMenuActivity tabs = app.await(TabMenuActivity.class, 10000);
        assertNotNull(tabs);

        // Holds the server state's monitor while reading, so the user and the customer are read
        // together without interleaving with code that locks the same object.
        synchronized (AppDriver.server().state()) {
            Store.User u = AppDriver.server().state().userByPhone(phone);
            Customers.Customer c = AppDriver.server().state().customers.byUid.get(u.uid);
            assertEquals("王新", u.nickName);
            assertEquals("新芽科技", c.fields.get("company_name"));
            assertEquals(2, c.custClass);
            assertFalse(c.businessCard.isEmpty());
            // The app's current cust id must be the new user's uid, in string form.
            assertEquals(String.valueOf(u.uid), ZhuoXinImApplication.getCustId());
        }

        // log out from the settings, and in again with the new account
        ImAccounts.tapText(tabs, "我");
        app.step();
        tap(tabs, R.id.setting_layout);
        SettingActivity settings = app.await(SettingActivity.class, 5000);
        tap(settings, R.id.setting_exit_layout);
        tapInDialog("确定");
        LoginActivity login = app.await(LoginActivity.class, 5000);
        // Logging out must close the old tabs, not leave them under the login screen.
        assertTrue("the tabs stay open", tabs.isFinishing() || tabs.isDestroyed());
        // The login screen comes back with the phone already filled in, so only the password is
        // typed.
        assertEquals(phone, ((EditText) login.findViewById(R.id.account_edit)).getText().toString());
        type(login, R.id.pwd_edit, "abc123");
        tap(login, R.id.login_btn);
        assertTrue(app.until(() -> app.top() instanceof TabMenuActivity && app.top() != tabs, 10000));
        // The login toast reports the account as not yet reviewed, which matches the 审核中 checked
        // on the 我 tab.
        assertEquals("您还未审核!", ShadowToast.getTextOfLatestToast());
        // the tabs: 消息, 通讯录 and 我, which shows who is logged in
        TabMenuActivity again = (TabMenuActivity) app.top();
        ImAccounts.tapText(again, "通讯录");
        ImAccounts.tapText(again, "我");
        assertTrue(app.until(() -> AppDriver.visibleTexts(again).containsAll(
                java.util.Arrays.asList("消息", "王新", "投资人", "审核中", "我的收藏")), 3000));
    }

    /**
     * Takes the latest dialog Robolectric recorded and clicks the first view whose text contains
     * the given text (FIND_VIEWS_WITH_TEXT matches substrings, ignoring case). It fails with an
     * assertion when there is no dialog or no match.
     */
    static void tapInDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no " + text + " in the dialog", found.isEmpty());
        found.get(0).performClick();
    }

    /**
     * Depth-first, checking the root before its children, and returns the first view of the type
     * or null. Unlike ChatScreens.find, it ignores visibility and also descends into adapter
     * views.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
