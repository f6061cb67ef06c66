/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;

/**
 * An ImageView that shows the top-level drawable of its hierarchy and lets a controller load the
 * image into it. The controller starts loading when set; detaching from the window drops a load
 * in flight, attaching again restarts it.
 */
public class DraweeView<DH extends DraweeHierarchy> extends ImageView {

    private DH mHierarchy;
    private DraweeController mController;

    public DraweeView(Context context) {
        super(context);
    }

    public DraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setHierarchy(DH hierarchy) {
        mHierarchy = hierarchy;
        super.setImageDrawable(hierarchy != null ? hierarchy.getTopLevelDrawable() : null);
        if (mController != null && hierarchy != null) {
            mController.setHierarchy(hierarchy);
        }
    }

    public void setController(DraweeController controller) {
        if (mController != null && mController != controller) {
            mController.onDetach();
        }
        mController = controller;
        if (controller != null) {
            if (mHierarchy != null) {
                controller.setHierarchy(mHierarchy);
            }
            // Attaches at once, even off-window, unlike Fresco, which attaches only while the view
            // is on a window.
            controller.onAttach();
        }
    }

    public DraweeController getController() {
        return mController;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mController != null) {
            mController.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mController != null) {
            mController.onDetach();
        }
        super.onDetachedFromWindow();
    }
}
