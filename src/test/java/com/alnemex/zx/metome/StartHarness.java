package com.alnemex.zx.metome;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.activity.login.GuidePagesActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;


/**
 * The start command (README): starts the backend stand-in, launches the app the way Android does and prints each
 * screen it shows while the app moves on by itself. On the first-run guide it acts as the user: it pages to the last
 * guide image and taps it. With -Dstart.user=PHONE:PASSWORD the user is logged in first and saved as the app saves it
 * (and the guide counts as seen), so the start goes on to MainActivity, whose four tabs are then shown in turn.
 */
@RunWith(AppTestRunner.class)
public class StartHarness {

    @Test
    public void start() throws Exception {
        // The driver first: it clears the saved user, so a start.user login must be saved after
        // it.
        AppDriver app = new AppDriver();
        String user = System.getProperty("start.user", "");
        // Without a colon no user is saved; split at the first colon, so "139:a:b" gives phone 139
        // and password a:b.
        if (user.contains(":")) {
            UserInfo saved = AppDriver.saveLoggedInUser(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
            System.out.println("(saved user " + saved.getNickName() + ", uid " + saved.getUid() + ")");
        }
        app.launch();
        Activity shown = null;
        // start.seconds, default 30, bounds the whole run in real time.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 30) * 1000;
        while (System.currentTimeMillis() < end) {
            app.step();
            // Services started during this step; the driver's runServices drained the queue only
            // at the step's start.
            startServices();
            Activity top = app.top();
            // Each screen is printed once, when the top activity changes.
            if (top == null || top == shown) {
                continue;
            }
            shown = top;
            // 300 ms of steps with a condition that never holds, so the new screen loads before it
            // is printed.
            app.until(() -> false, 300);
            System.out.println(describe(top));
            if (top instanceof GuidePagesActivity) {
                tapLastGuidePage(top);
            }
            // Matched by simple name, so any class called MainActivity ends the run here.
            if (top.getClass().getSimpleName().equals("MainActivity")) {
                showTabs(app, top);
                return;
            }
        }
    }

    /** Creates the services the app started, as Android does (the tests leave them to the app's managers). */
    private static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                System.out.println("    (service " + cls.getSimpleName() + " started)");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps each tab of MainActivity's tab bar in turn and shows what the page then holds. */
    private static void showTabs(AppDriver app, Activity main) {
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.tab_bar);
        // Children with no visible text are skipped.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            List<String> label = AppDriver.visibleTexts(tab);
            if (label.isEmpty()) {
                continue;
            }
            tab.performClick();
            // 2 s of steps for the tab's page to load.
            app.until(() -> false, 2000);
            ViewPager pager = findPager(main.getWindow().getDecorView());
            // A page whose fragment has no view yet prints as [].
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            System.out.println("    tab " + label + " " + (page == null ? "[]" : AppDriver.visibleTexts(page)));
        }
    }

    private static String describe(Activity top) {
        // Repeats kept for the screen; the dialog's texts are deduplicated.
        StringBuilder sb = new StringBuilder("=== " + top.getClass().getSimpleName() + " " + AppDriver.shownTexts(top.getWindow().getDecorView()));
        // Only the latest dialog, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("\n    dialog ").append(AppDriver.visibleTexts(dialog.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    private static void tapLastGuidePage(Activity guide) {
        ViewPager pager = findPager(guide.getWindow().getDecorView());
        // Jumps without the scroll animation, so the last page is laid out at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // The pager's children are the pages kept around the current one; the first with a click
        // listener is tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                System.out.println("    (user taps the last guide page)");
                page.performClick();
                return;
            }
        }
    }

    /**
     * Depth-first; the first pager found wins, null if there is none.
     */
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
