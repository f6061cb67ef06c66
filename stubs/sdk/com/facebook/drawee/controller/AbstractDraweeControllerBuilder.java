/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.controller;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;

/** Holds the builder settings that do not depend on how images are loaded. */
public abstract class AbstractDraweeControllerBuilder<
        BUILDER extends AbstractDraweeControllerBuilder<BUILDER, INFO>, INFO>
        implements SimpleDraweeControllerBuilder {

    private Object mCallerContext;
    private DraweeController mOldController;
    private ControllerListener<? super INFO> mControllerListener;

    @Override
    public BUILDER setCallerContext(Object callerContext) {
        mCallerContext = callerContext;
        return getThis();
    }

    protected Object getCallerContext() {
        return mCallerContext;
    }

    @Override
    public BUILDER setOldController(DraweeController oldController) {
        mOldController = oldController;
        return getThis();
    }

    protected DraweeController getOldController() {
        return mOldController;
    }

    /** The listener given to controllers built from now on; null for none. */
    public BUILDER setControllerListener(ControllerListener<? super INFO> controllerListener) {
        mControllerListener = controllerListener;
        return getThis();
    }

    protected ControllerListener<? super INFO> getControllerListener() {
        return mControllerListener;
    }

    @SuppressWarnings("unchecked")
    private BUILDER getThis() {
        return (BUILDER) this;
    }
}
