package com.mitalio.zhuoxinim;

import android.view.View;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** IM log-in: the login screen signs a customer in (eliteall.login) and opens the tabs; the 我 tab shows him. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void logsInAndShowsTheTabs() {
        String phone = ImAccounts.phone();
        String custId = ImAccounts.customer(phone, "secret1", "李创").getString("cust_id");

        TabMenuActivity tabs = ImAccounts.logIn(app, phone, "secret1");
        assertEquals(custId, ZhuoXinImApplication.getCustId());
        List<String> shown = AppDriver.visibleTexts(tabs);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("消息", "通讯录", "我")));

        tapText(tabs, "通讯录");
        tapText(tabs, "我");
        app.until(() -> AppDriver.visibleTexts(tabs).contains("李创"), 3000);
        shown = AppDriver.visibleTexts(tabs);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("李创", "创业者", "审核中", "我的收藏")));
    }

    static void tapText(android.app.Activity a, String text) {
        List<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on " + AppDriver.visibleTexts(a));
    }
}
