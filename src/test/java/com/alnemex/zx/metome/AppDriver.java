package com.alnemex.zx.metome;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.activity.SplashActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.managers.user.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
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
    /** Activities started for a result: {the caller, the fragment "who" (or null), the request code}. */
    private final Map<ActivityController<? extends Activity>, Object[]> forResult = new HashMap<>();
    private Activity focused;
    /** Activities stopped because another one covered them. */
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();
    /** Activities of earlier tests in this JVM: left alive, their screens would still receive the app's events. */
    private static final List<ActivityController<? extends Activity>> earlier = new ArrayList<>();

    /** A fresh start, as after an install: no screen of an earlier test left, no saved user. */
    public AppDriver() {
        for (ActivityController<? extends Activity> c : earlier) {
            if (!c.get().isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // a screen of an earlier test may fail to tear down in this test's application
                }
            }
        }
        earlier.clear();
        // as in a new process: the app's stack of open screens holds none of an earlier test's, and the old API's
        // request queue is a new one (Volley holds back a request while one to the same URL is in flight, and an earlier
        // test's answer, dropped with its looper, would never end that one)
        ReflectionHelpers.setStaticField(com.alnemex.zx.metome.core.ActivityTack.class, "sInstance", null);
        // as on a device, the public folders (DCIM, Pictures) are within the external storage; the FileProvider reads
        // its folders again, each test having its own external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                android.os.Environment.getExternalStorageDirectory().toPath());
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
        com.android.volley.RequestQueue queue = ReflectionHelpers.getStaticField(com.alnemex.zx.metome.http.HttpService.class, "requestQueue");
        if (queue != null) {
            queue.stop();
            ReflectionHelpers.setStaticField(com.alnemex.zx.metome.http.HttpService.class, "requestQueue", null);
        }
        // and the services they started: the chat service would go on serving the earlier test's connection
        boolean chat = false;
        for (ServiceController<? extends Service> c : earlierServices) {
            chat |= c.get() instanceof com.mitalio.zhuoxinim.service.PushService;
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
                // as for the screens
            }
        }
        earlierServices.clear();
        if (chat) {
            // its closed connection makes it look for the server again a second later (and stop, being logged out): before
            // this test logs anyone in
            try {
                Thread.sleep(1100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // the chat part's connection to its service keeps the application it was made with: a new process makes it anew
        ReflectionHelpers.setStaticField(com.mitalio.zhuoxinim.activity.PushServiceConn.class, "instance", null);
        releaseMainThreadEvents();
        // ButterKnife's click debounce re-enables clicks from a posted message; one dropped with an earlier test's looper
        // would leave every later bound click ignored
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        UserManager.saveUserInfo(null);
        // the service the application started as it was created is left to the tests that need it
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // dropped
        }
        bindableServices();
    }

    /** Services the app started or bound during this test, by class. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static final List<ServiceController<? extends Service>> earlierServices = new ArrayList<>();

    /** As Android does: creates each service the app starts (once) and runs its start; stops the ones it stops. */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(intent.getComponent().getClassName());
            if (c != null) {
                c.destroy();
                earlierServices.remove(c);
            }
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<? extends Service> c = created(intent);
            if (!intent.getBooleanExtra(BOUND, false)) {
                c.startCommand(0, 1);
            }
        }
    }

    private static final String BOUND = "app-driver.bound";

    private ServiceController<? extends Service> created(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> c = services.get(name);
        if (c == null) {
            try {
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, c);
            earlierServices.add(c);
        }
        return c;
    }

    /**
     * A bind hands the connection a binder that creates the service when the app first uses it (Robolectric delivers
     * the connection before a test could create the service).
     */
    private void bindableServices() {
        try {
            android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_SERVICES);
            for (android.content.pm.ServiceInfo si : info.services) {
                ComponentName component = new ComponentName(si.packageName, si.name);
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component,
                        new android.os.Binder() {
                            @Override
                            public android.os.IInterface queryLocalInterface(String descriptor) {
                                Intent bind = new Intent().setComponent(component).putExtra(BOUND, true);
                                android.os.IBinder real = created(bind).get().onBind(bind);
                                return real == null ? null : real.queryLocalInterface(descriptor);
                            }
                        });
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running service of the class, as the app started it (null if it is not running). */
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : cls.cast(c.get());
    }

    /**
     * EventBus's main-thread poster posts itself one message on the main looper and waits for it; if that message was
     * still queued when the previous test ended (Robolectric empties the looper between tests), every later
     * onEventMainThread delivery would stay held back. Drops what was left and lets the poster post again.
     */
    private static void releaseMainThreadEvents() {
        Object poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        synchronized (poster) {
            Object queue = ReflectionHelpers.getField(poster, "queue");
            while (ReflectionHelpers.callInstanceMethod(queue, "poll") != null) {
                // dropped: meant for the previous test's screens
            }
            ReflectionHelpers.setField(poster, "handlerActive", false);
        }
    }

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
            earlier.add(c);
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
     * moment, starts the activities the app asked for and takes down the finished ones (returning the result of one started
     * for a result to the activity that asked).
     */
    public void step() {
        runServices();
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
                Activity caller = top();
                Object asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(ReflectionHelpers.callInstanceMethod(
                        RuntimeEnvironment.getActivityThread(), "getInstrumentation")), "getTargetAndRequestCodeForIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, next));
                int requestCode = ReflectionHelpers.getField(asked, "requestCode");
                start(next);
                if (caller != null && requestCode >= 0) {
                    forResult.put(controllers.get(controllers.size() - 1),
                            new Object[]{caller, ReflectionHelpers.getField(asked, "target"), requestCode});
                }
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                // as Android does: what the finished activity set with setResult goes back to the one that asked for it
                Object[] asked = forResult.remove(c);
                if (asked != null && !((Activity) asked[0]).isDestroyed()) {
                    shadowOf((Activity) asked[0]).internalCallDispatchActivityResult((String) asked[1], (Integer) asked[2],
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                if (stopped.remove(c.get())) {
                    c.destroy();
                } else {
                    c.pause().stop().destroy();
                }
            }
        }
        // as on a device, the window of the top activity has the focus (onWindowFocusChanged), the one below loses it
        Activity top = top();
        if (top != focused) {
            for (ActivityController<? extends Activity> c : controllers) {
                if (c.get() == focused && !focused.isDestroyed()) {
                    c.windowFocusChanged(false);
                    // and a covered activity is paused and stopped, then restarted and resumed when it is on top again
                    if (!focused.isFinishing() && top != null) {
                        c.pause().stop();
                        stopped.add(focused);
                    }
                }
                if (c.get() == top) {
                    if (stopped.remove(top)) {
                        c.restart().resume();
                    }
                    c.windowFocusChanged(true);
                }
            }
            focused = top;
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
        return new ArrayList<>(new LinkedHashSet<>(shownTexts(root)));
    }

    /** Every text shown, in layout order, repeats kept (a counter's digits). */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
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
        JSONObject reply = post("/api/user/login", "userName", phone, "encrypt", password, "platform", 1);
        UserInfo info = JSON.parseObject(reply.getString("result"), UserInfo.class);
        UserManager.saveUserInfo(info);
        SplashActivity.mark1stBoot(RuntimeEnvironment.getApplication());
        return info;
    }

    /** One form POST to the stand-in, the fields given as name, value pairs; the reply's envelope. */
    public static JSONObject post(String path, Object... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long phones;

    /** A phone number no other test of this run has used. */
    public static synchronized String freshPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + phones++) % 100000000L);
    }

    /** An account made as the register screens make it (a code sent, checked, then the sign-up); the reply's user. */
    public static JSONObject signUp(String phone, String password, String nickName) {
        succeed(post("/api/user/verify", "mobile", phone, "action", 0));
        succeed(post("/api/user/verify", "mobile", phone, "action", 1, "verifyCode", server().pendingCode(phone, 0)));
        return succeed(post("/api/user/signUp", "mobile", phone, "encrypt", password, "confirmEncrypt", password,
                "nickName", nickName, "gender", 0, "years", 0, "platform", 1)).getJSONObject("result");
    }

    /** The reply, when it is a success; otherwise the test stops with it. */
    public static JSONObject succeed(JSONObject reply) {
        if (!"10000".equals(reply.getString("code"))) {
            throw new IllegalStateException(reply.toJSONString());
        }
        return reply;
    }
}
