package com.alnemex.zx.metome.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live activities (BaseActivity adds itself in onCreate and leaves in finish), so
 * that logout or a finished flow can close every open screen at once.
 */
public class ActivityTack {

    private static ActivityTack sInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityTack() {
    }

    /**
     * Made on first use; synchronized so two threads always get the same stack.
     */
    public static synchronized ActivityTack getInstanse() {
        if (sInstance == null) {
            sInstance = new ActivityTack();
        }
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        // An activity is listed once, even if it is added twice.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The most recently added live activity of exactly class cls, or null when none is tracked.
     */
    public synchronized Activity getActivityByClass(Class<? extends Activity> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            // Exact class match; an instance of a subclass of cls is not returned.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Leaving the app: every tracked activity is finished.
     */
    public void exit() {
        removeAll();
    }

    /**
     * Finishes every tracked activity. The list is copied first because finish() calls back into
     * removeActivity.
     */
    public void removeAll() {
        List<Activity> copy;
        // The list is cleared under the lock and the activities are finished outside it. Each
        // finish() calls removeActivity, which then neither blocks nor changes the list being
        // walked.
        synchronized (this) {
            copy = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (Activity activity : copy) {
            // An activity that is already finishing is left alone.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * True when one of this app's processes is running in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service or a process list, the app counts as not in the foreground.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package counts, so a separate process such as
            // "pkg:remote" is ignored.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
