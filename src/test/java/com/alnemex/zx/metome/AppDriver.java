package com.alnemex.zx.metome;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alnemex.zx.metome.activity.SplashActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.managers.user.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does for tests and the start harness what Android does for the app: activities started from the launcher intent and from each
 * startActivity call, and the main looper run while the app's background work finishes.
 */
public final class AppDriver {

    /** The one stand-in of the run, started by AppTestRunner before the app. */
    public static StandInServer server() {
        return AppTestRunner.server();
    }

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Launches what the manifest names for MAIN/LAUNCHER. */
    public Activity launch() {
        server();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return start(main);
    }

    /** Starts the activity an intent names, as the system would. */
    public Activity start(Intent intent) {
        server();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the last started one that is not finishing. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * One step of time: runs what is due on the main looper (advancing its clock by 50 ms), gives background threads a
     * moment, starts the activities the app asked for and takes down the finished ones.
     */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Steps until the condition holds; false when it did not within the timeout (real milliseconds). */
    public boolean until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /** Steps until the top activity is of the class, and returns it (null after the timeout). */
    public <T extends Activity> T await(Class<T> cls, long timeoutMs) {
        until(() -> cls.isInstance(top()), timeoutMs);
        return cls.isInstance(top()) ? cls.cast(top()) : null;
    }

    /** The texts a user sees on the activity: shown TextViews, in layout order, once each. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        return new ArrayList<>(texts);
    }

    private static void collect(View v, Set<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Logs in against the stand-in and keeps the reply as the app's own login does; a user on the device has seen the
     * first-run guide.
     */
    public static UserInfo saveLoggedInUser(String phone, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/api/user/login").openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("userName=" + URLEncoder.encode(phone, "UTF-8") + "&encrypt=" + URLEncoder.encode(password, "UTF-8")
                        + "&platform=1").getBytes("UTF-8"));
            }
            String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            UserInfo info = JSON.parseObject(JSON.parseObject(body).getString("result"), UserInfo.class);
            UserManager.saveUserInfo(info);
            SplashActivity.mark1stBoot(RuntimeEnvironment.getApplication());
            return info;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
