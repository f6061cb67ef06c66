/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads one uri off the main thread (http/https, file:// or a plain path, res://<package>/<id>,
 * or anything the ContentResolver opens), decodes it downsampled to the view size (or about
 * 1024 px when the view has no size yet) and shows it in the hierarchy on the main thread.
 * All methods run on the main thread.
 */
public class PipelineDraweeController implements DraweeController {

    private static final AtomicInteger sIds = new AtomicInteger();
    private static final int MAX_SIZE = 1024;

    private final Context mContext;
    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mId;
    private Uri mUri;
    private Object mCallerContext;
    private ControllerListener<? super ImageInfo> mListener;
    private GenericDraweeHierarchy mHierarchy;
    private boolean mSubmitted;
    private Object mToken;
    private Future<?> mPending;
    /**
     * The decoded image held by this one controller is the only cache in this stub; real Fresco
     * also keeps shared memory and disk caches, while here every new controller for the same uri
     * reads and decodes it again.
     */
    private Bitmap mImage;

    PipelineDraweeController(Context context, ExecutorService executor) {
        mContext = context;
        mExecutor = executor;
    }

    /** Drops the previous image and load (see onDetach) and takes the new uri. */
    void initialize(Uri uri, Object callerContext, ControllerListener<? super ImageInfo> listener) {
        onDetach();
        mImage = null;
        mId = String.valueOf(sIds.getAndIncrement());
        mUri = uri;
        mCallerContext = callerContext;
        mListener = listener;
    }

    @Override
    public void setHierarchy(DraweeHierarchy hierarchy) {
        mHierarchy = hierarchy instanceof GenericDraweeHierarchy ? (GenericDraweeHierarchy) hierarchy : null;
        if (mHierarchy != null) {
            mHierarchy.setImage(mImage);
        }
    }

    @Override
    public void onAttach() {
        if (mSubmitted || mImage != null) {
            return;
        }
        if (mUri == null || mUri.toString().length() == 0) {
            return; // nothing to load: the placeholder stays
        }
        mSubmitted = true;
        final Object token = new Object();
        mToken = token;
        if (mListener != null) {
            mListener.onSubmit(mId, mCallerContext);
        }
        final Uri uri = mUri;
        Rect bounds = mHierarchy != null ? mHierarchy.getTopLevelDrawable().getBounds() : new Rect();
        final int width = bounds.width();
        final int height = bounds.height();
        mPending = mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = decode(read(uri), width, height, uri);
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(token, result, failure);
                    }
                });
            }
        });
    }

    @Override
    public void onDetach() {
        if (!mSubmitted) {
            return;
        }
        mSubmitted = false;
        mToken = null;
        if (mPending != null) {
            mPending.cancel(true);
            mPending = null;
        }
        if (mListener != null) {
            mListener.onRelease(mId);
        }
    }

    private void deliver(Object token, final Bitmap bitmap, Throwable failure) {
        if (token != mToken) {
            return; // released or replaced meanwhile
        }
        mPending = null;
        // On failure the hierarchy keeps its placeholder and only the listener is told; real
        // Fresco also switches the hierarchy to its failure or retry image.
        if (bitmap == null) {
            if (mListener != null) {
                mListener.onFailure(mId, failure);
            }
            return;
        }
        mImage = bitmap;
        if (mHierarchy != null) {
            mHierarchy.setImage(bitmap);
        }
        if (mListener != null) {
            mListener.onFinalImageSet(mId, new ImageInfo() {
                @Override
                public int getWidth() {
                    return bitmap.getWidth();
                }

                @Override
                public int getHeight() {
                    return bitmap.getHeight();
                }
            }, null);
        }
    }

    private byte[] read(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            URL url = new URL(uri.toString());
            for (int redirects = 0; redirects < 5; redirects++) {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                try {
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    if (code / 100 == 3 && location != null) {
                        url = new URL(url, location); // also across http and https
                        continue;
                    }
                    if (code / 100 != 2) {
                        throw new IOException("HTTP " + code + " for " + uri);
                    }
                    return readFully(connection.getInputStream());
                } finally {
                    connection.disconnect();
                }
            }
            throw new IOException("Too many redirects for " + uri);
        }
        if ("res".equals(scheme)) {
            int id;
            try {
                id = Integer.parseInt(uri.getLastPathSegment());
            } catch (NumberFormatException e) {
                throw new IOException("No resource id in " + uri, e);
            }
            return readFully(mContext.getResources().openRawResource(id));
        }
        if (scheme == null || "file".equals(scheme)) {
            return readFully(new FileInputStream(uri.getPath()));
        }
        InputStream in = mContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return readFully(in);
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (Thread.interrupted()) {
                    throw new IOException("Cancelled");
                }
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes with the largest power-of-two sample that keeps the image at least the target size. */
    private static Bitmap decode(byte[] data, int width, int height, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a decodable image: " + uri);
        }
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        } else {
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("Not a decodable image: " + uri);
        }
        return bitmap;
    }
}
