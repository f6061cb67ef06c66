package com.alnemex.zx.metome.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view as tall as the status bar is laid at
 * the top of the window's decor view and painted with the tint colour.
 */
public class SysBarTintManager {

    private final View mStatusBarTintView;
    private boolean mStatusBarTintEnabled;

    public SysBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        // Status bar height is 0 when the platform declares none, so the tint then takes no space.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(activity));
        // Gravity TOP relies on the decor view being a FrameLayout.
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        // Hidden until setStatusBarTintEnabled(true).
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        // A colour set while disabled is dropped, not kept. Enable first, then set the colour.
        if (mStatusBarTintEnabled) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }
}
