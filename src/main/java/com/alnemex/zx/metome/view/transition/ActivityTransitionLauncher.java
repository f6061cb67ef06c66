package com.alnemex.zx.metome.view.transition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnemex.zx.metome.view.transition.core.TransitionBundleFactory;

/**
 * Starts an activity from a view: ActivityTransitionLauncher.with(activity).from(view).launch(intent).
 * The view's screen position goes along in the intent under EXTRA_TRANSITION, so the new screen
 * can grow out of it with TransitionAnimation; the system's own switch animation is turned off.
 */
public class ActivityTransitionLauncher {

    /**
     * Key of the bundle built by TransitionBundleFactory. The started activity reads it to pass to
     * TransitionAnimation.startAnimation.
     */
    public static final String EXTRA_TRANSITION = "com.alnemex.zx.metome.view.transition";

    private final Activity activity;
    private View fromView;

    private ActivityTransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    /**
     * If from is never called, fromView stays null, the bundle is empty and the new screen does
     * not grow.
     */
    public ActivityTransitionLauncher from(View fromView) {
        this.fromView = fromView;
        return this;
    }

    private Bundle createBundle() {
        return TransitionBundleFactory.createTransitionBundle(activity, fromView, null);
    }

    public void launch(Intent intent) {
        intent.putExtra(EXTRA_TRANSITION, createBundle());
        activity.startActivity(intent);
        // Called right after starting, so the system switch animation is off and only the grow
        // animation shows.
        activity.overridePendingTransition(0, 0);
    }

    public void launchForResult(Intent intent, int requestCode) {
        intent.putExtra(EXTRA_TRANSITION, createBundle());
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }
}
