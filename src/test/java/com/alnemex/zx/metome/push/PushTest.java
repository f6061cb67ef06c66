/*
 * Checks that a push handed to the push library's deliver call becomes an app notification only
 * when a logged-in user is saved. One test saves a user so the launch reaches MainActivity and a
 * push token is registered, then follows the notification's tap intent back into MainActivity; the
 * other marks the first boot done without a saved user, so the launch stops at the login guide and
 * the push leaves no notification.
 */
package com.alnemex.zx.metome.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity;
import com.alnemex.zx.metome.activity.SplashActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages handed to the XG stand-in become the app's notifications only for a logged-in user. */
@RunWith(AppTestRunner.class)
public class PushTest {

    private final AppDriver app = new AppDriver();
    /**
     * The application context is the one the push library and the notification manager are reached
     * through.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPushForALoggedInUserShowsANotificationThatOpensMain() {
        AppDriver.saveLoggedInUser("13800000002", "123456");
        app.launch();
        assertNotNull(app.await(MainActivity.class, 10000));
        // A token is registered once a logged-in launch is done, before any push is sent.
        assertTrue(XGPushConfig.getToken(context).length() > 0);

        // deliver returns true in both tests, so the difference lies only in whether a
        // notification is posted.
        assertTrue(XGPushManager.deliver(context, "新的关注", "阿泽关注了你", "{}"));

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted for one push.
        assertEquals(1, shown.size());
        // The notification's pending intent is unwrapped to the intent it would send, which
        // targets MainActivity.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Starting that intent must open a MainActivity, as a tap on the notification would.
        Activity opened = app.start(tap);
        assertTrue(opened instanceof MainActivity);
    }

    @Test
    public void withoutASavedUserAPushIsOnlyLogged() {
        // With the first boot already marked and no saved user, the launch goes to the login
        // guide.
        SplashActivity.mark1stBoot(context);
        app.launch();
        assertNotNull(app.await(LoginRegisterGuideActivity.class, 10000));

        assertTrue(XGPushManager.deliver(context, "新的关注", "阿泽关注了你", "{}"));

        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
