package com.alnemex.zx.metome.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities of the old registration flow, kept so that the flow can close them once it is done.
 */
public class ActivityControlUtil {

    private static final List<Activity> sActivities = new ArrayList<>();

    private ActivityControlUtil() {
    }

    public static synchronized void add(Activity activity) {
        if (activity != null && !sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Finishes the recorded activities that are still open, i.e. the screens left behind by a
     * finished flow; the caller itself is not recorded and stays.
     */
    public static void finishRedundantActivities() {
        for (Activity activity : takeAll()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every recorded activity (before the app exits).
     */
    public static void finishAllActivities() {
        for (Activity activity : takeAll()) {
            activity.finish();
        }
    }

    private static synchronized List<Activity> takeAll() {
        List<Activity> copy = new ArrayList<>(sActivities);
        sActivities.clear();
        return copy;
    }
}
