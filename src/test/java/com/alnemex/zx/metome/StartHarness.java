package com.alnemex.zx.metome;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.activity.login.GuidePagesActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The start command (README): starts the backend stand-in, launches the app the way Android does and prints each
 * screen it shows while the app moves on by itself. On the first-run guide it acts as the user: it pages to the last
 * guide image and taps it. With -Dstart.user=PHONE:PASSWORD the user is logged in first and saved as the app saves it
 * (and the guide counts as seen), so the start goes on to MainActivity, whose four tabs are then shown in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHarness {

    @Test
    public void start() throws Exception {
        AppDriver.server();
        String user = System.getProperty("start.user", "");
        if (user.contains(":")) {
            UserInfo saved = AppDriver.saveLoggedInUser(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
            System.out.println("(saved user " + saved.getNickName() + ", uid " + saved.getUid() + ")");
        }
        AppDriver app = new AppDriver();
        app.launch();
        String last = "";
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 30) * 1000;
        int tab = 0;
        while (System.currentTimeMillis() < end) {
            app.step();
            Activity top = app.top();
            if (top == null) {
                continue;
            }
            String screen = describe(top);
            if (!screen.equals(last)) {
                System.out.println(screen);
                last = screen;
            }
            if (top instanceof GuidePagesActivity) {
                tapLastGuidePage(top);
            }
            if (top.getClass().getSimpleName().equals("MainActivity") && tab < 4 && app.until(() -> false, 1500) == false) {
                ViewPager pager = findPager(top.getWindow().getDecorView());
                if (pager != null && tab < pager.getAdapter().getCount()) {
                    pager.setCurrentItem(tab++);
                }
            }
        }
    }

    private static String describe(Activity top) {
        StringBuilder sb = new StringBuilder("=== " + top.getClass().getSimpleName() + " " + AppDriver.visibleTexts(top));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("\n    dialog ").append(AppDriver.visibleTexts(dialog.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    private static void tapLastGuidePage(Activity guide) {
        ViewPager pager = findPager(guide.getWindow().getDecorView());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                System.out.println("    (user taps the last guide page)");
                page.performClick();
                return;
            }
        }
    }

    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
