/*
 * Fetches one image URL on a new thread, decodes it with BitmapFactory and posts the outcome to
 * the main looper, where the callback gets the bitmap or a failure call. A null bitmap stands for
 * every failure: an empty URL, a status other than 200, a decode failure, an exception or running
 * out of memory.
 */
package com.alnemex.zx.metome.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alnemex.zx.metome.utils.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image on a background thread and hands the decoded bitmap to the callback on the
 * main thread.
 */
public class ImageDownLoad {

    private static final String TAG = "ImageDownLoad";
    /**
     * Used as both the connect timeout and the read timeout, in milliseconds, so each phase may
     * take up to 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface CallBack {
        void getBitmapSuccess(Bitmap bm);

        void getBitmapFail();
    }

    private final String mUrl;
    private CallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is not kept; only the URL is stored.
     */
    public ImageDownLoad(Context context, String url) {
        mUrl = url;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void loadImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(mUrl);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the result arrives, not when loading starts,
                        // so a callback set or cleared in the meantime is the one used; null drops
                        // the result.
                        if (mCallBack == null) {
                            return;
                        }
                        if (bitmap != null) {
                            mCallBack.getBitmapSuccess(bitmap);
                        } else {
                            mCallBack.getBitmapFail();
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap download(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoInput(true);
            conn.connect();
            // Any status other than 200, even another 2xx, counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "download failed, http " + conn.getResponseCode() + " for " + url);
                return null;
            }
            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.e(TAG, "download failed: " + e);
            return null;
        } catch (OutOfMemoryError e) {
            LogUtil.e(TAG, "out of memory decoding " + url);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
