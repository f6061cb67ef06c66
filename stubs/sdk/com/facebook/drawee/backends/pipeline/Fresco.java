/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Entry point: keeps the application context and the threads that fetch and decode images. */
public class Fresco {

    private static Context sContext;
    private static ExecutorService sExecutor;

    /** Must be called (once, from Application.onCreate) before any drawee view is created. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        if (sExecutor == null) {
            // No memory or disk cache, unlike Fresco: each new load fetches and decodes again.
            sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
                private int mCount;

                @Override
                public synchronized Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "FrescoImageLoader-" + (++mCount));
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public static synchronized PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        if (sContext == null) {
            throw new IllegalStateException("Fresco.initialize(Context) was not called");
        }
        return new PipelineDraweeControllerBuilder(sContext, sExecutor);
    }
}
