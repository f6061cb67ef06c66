/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.concurrent.ExecutorService;

/** Builds controllers that load a uri; reuses the old controller when it is one of these. */
public class PipelineDraweeControllerBuilder
        extends AbstractDraweeControllerBuilder<PipelineDraweeControllerBuilder, ImageInfo> {

    private final Context mContext;
    private final ExecutorService mExecutor;
    private Uri mUri;

    PipelineDraweeControllerBuilder(Context context, ExecutorService executor) {
        mContext = context;
        mExecutor = executor;
    }

    @Override
    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mUri = uri;
        return this;
    }

    @Override
    public PipelineDraweeController build() {
        DraweeController old = getOldController();
        PipelineDraweeController controller = old instanceof PipelineDraweeController
                ? (PipelineDraweeController) old : new PipelineDraweeController(mContext, mExecutor);
        controller.initialize(mUri, getCallerContext(), getControllerListener());
        return controller;
    }
}
