/*
 * Launches the app from the launcher intent and checks where start-up leads in four situations. On
 * a first run it leads to the guide pages and then the login guide. With the first boot already
 * marked and no saved user, it leads to the login guide. With a saved user, it leads to the main
 * screen and its four tabs. When the server offers a forced upgrade, it leads to an upgrade
 * dialog. Each test builds its own driver. After every test, the server's version is reset so that
 * no later test meets an upgrade offer.
 */
package com.alnemex.zx.metome.activity;

import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.GuidePagesActivity;
import com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity;
import com.alnemex.zx.metome.fragment.DiaryFragment;
import com.alnemex.zx.metome.fragment.HomeFragment;
import com.alnemex.zx.metome.fragment.LiveFragment;
import com.alnemex.zx.metome.fragment.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Start-up, upgrade check and first-run guide, from the launcher intent. */
@RunWith(AppTestRunner.class)
public class StartTest {

    private final AppDriver app = new AppDriver();

    @After
    public void noUpgrade() {
        // Runs after each test, including the forced-upgrade one. It puts the server back on
        // version "1.0.0" with code 1, an empty message and an empty download path.
        AppDriver.server().setVersion("1.0.0", 1, "", "");
    }

    @Test
    public void firstRunShowsTheGuideThenTheLoginGuide() {
        app.launch();
        GuidePagesActivity guide = app.await(GuidePagesActivity.class, 10000);
        assertNotNull(guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        // Jumps straight to the last page with no animation, then steps once so that the last
        // page's view is laid out before its children are searched.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        app.step();
        // No button id is relied on here. Every page view the pager currently holds that has a
        // click listener gets clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertNotNull(app.await(LoginRegisterGuideActivity.class, 10000));
        // The guide records that it has been seen under "first" in the "splash" preferences.
        // Because the default is false, this assertion fails if the value was never written.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("splash", 0).getBoolean("first", false));
    }

    @Test
    public void withoutASavedUserTheLoginGuideOpens() {
        // Marking the first boot skips the guide pages, so with no saved user start-up goes
        // straight to the login guide.
        SplashActivity.mark1stBoot(RuntimeEnvironment.getApplication());
        app.launch();
        assertNotNull(app.await(LoginRegisterGuideActivity.class, 10000));
    }

    @Test
    public void aSavedUserReachesMainWithItsFourTabs() {
        // A saved user makes start-up go past the login screens to the main screen.
        AppDriver.saveLoggedInUser("13800000001", "123456");
        app.launch();
        MainActivity main = app.await(MainActivity.class, 10000);
        assertNotNull(main);
        List<String> tabs = AppDriver.visibleTexts(main.findViewById(R.id.tab_bar));
        // The texts are compared in the order the tab bar shows them, so both the order and the
        // labels are checked.
        assertEquals(Arrays.asList("首页", "直播", "日记", "我的"), tabs);
        // Each FID index of the main pager's adapter must give the fragment for its tab.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.home_page_container)).getAdapter();
        assertTrue(pages.getItem(MainActivity.FID_HOME) instanceof HomeFragment);
        assertTrue(pages.getItem(MainActivity.FID_LIVE) instanceof LiveFragment);
        assertTrue(pages.getItem(MainActivity.FID_DIARY) instanceof DiaryFragment);
        assertTrue(pages.getItem(MainActivity.FID_MINE) instanceof MineFragment);
    }

    @Test
    public void aForcedUpgradeOffersOnlyNow() {
        // Version code 2 is above the code 1 the server is reset to after each test.
        AppDriver.server().setVersion("9.0.0", 2, "重要更新", "/download");
        SplashActivity.mark1stBoot(RuntimeEnvironment.getApplication());
        app.launch();
        // The dialog appears once the upgrade check returns, so this polls for up to 10 s for a
        // dialog that is showing.
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = AppDriver.visibleTexts(dialog.getWindow().getDecorView());
        String now = RuntimeEnvironment.getApplication().getString(R.string.upgrade_now);
        String later = RuntimeEnvironment.getApplication().getString(R.string.upgrade_later);
        assertTrue(texts.toString(), texts.contains(now));
        assertFalse(texts.toString(), texts.contains(later));
        // The condition is never true, so this call only lets 2 s of app time pass.
        app.until(() -> false, 2000);
        // Even after that wait, start-up has not gone past the splash screen while the forced
        // dialog is open.
        assertTrue(app.top() instanceof SplashActivity);
    }
}
