/*
 * Appends image-processing query strings to remote image URLs and fetches image dimensions from
 * the image server. Each URL builder first checks whether the string names an existing local file.
 * In that case, or when the string is null or a required size is not positive, the string comes
 * back unchanged. getImageInfo makes its request on a new thread and reports width and height
 * through GetImageInfoCallback.
 */
package com.alnemex.zx.metome.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alnemex.zx.metome.bean.qiniu.ImageInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class QiNiuUtils {

    /**
     * 给裁剪的图像压缩
     *
     * gravity 居中 先按宽度缩放，再裁剪为 width x height，输出渐进
     */
    public static String getCropThumbnailUrl(String uri, int width, int height) {
        String newUrl = uri;
        if (uri != null) {
            if (!FileUtils.fileExists(uri)) {
                // 采用网络图片链接
                String pattern = "?imageMogr2/thumbnail/%dx/gravity/Center/crop/%dx%d/interlace/1";
                if (width > 0 && height > 0) {
                    // Example: width 200 and height 100 append
                    // ?imageMogr2/thumbnail/200x/gravity/Center/crop/200x100/interlace/1. The
                    // width fills both the first and the second placeholder.
                    newUrl = uri + String.format(pattern, width, width, height);
                }
            }
        }
        return newUrl;
    }

    /**
     * 打开图像渐进显示
     */
    public static String getInterlaceUrl(String uri) {
        String newUrl = uri;
        if (uri != null) {
            if (!FileUtils.fileExists(uri)) {
                // 采用网络图片链接
                String pattern = "?imageMogr2/auto-orient/interlace/1";
                // Unlike the sizing helpers there is no size condition, so every non-local string
                // gets this suffix.
                newUrl = uri + pattern;
            }
        }
        return newUrl;
    }

    /**
     * 缩放，不裁剪
     * @param w 目标宽度
     */
    public static String getScaleThumbnailUrlWithWidth(String uri, int w) {
        String newUrl = uri;

        if (uri != null) {
            if (!FileUtils.fileExists(uri)) {
                // 采用网络图片链接
                String pattern = "?imageMogr2/auto-orient/thumbnail/%dx/interlace/1";
                if (w > 0) {
                    // Only the width goes in, e.g. w 300 yields thumbnail/300x.
                    newUrl = uri + String.format(pattern, w);
                }
            }
        }
        return newUrl;
    }

    /**
     * 缩放，不裁剪
     * @param w 目标宽度
     * @param h 目标高度
     */
    public static String getScaleThumbnailUrl(String uri, int w, int h) {
        String newUrl = uri;
        if (uri != null) {
            if (!FileUtils.fileExists(uri)) {
                // 采用网络图片链接
                String pattern = "?imageMogr2/auto-orient/thumbnail/%dx%d/interlace/1";
                if (w > 0 && h > 0) {
                    newUrl = uri + String.format(pattern, w, h);
                }
            }
        }
        return newUrl;
    }


    /**
     * The callback runs on the worker thread, not on the caller's thread. It runs only when the
     * response succeeds and parses, and errors are only logged.
     */
    public static void getImageInfo(final String urlStr, final GetImageInfoCallback callback) {
        if (callback == null) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Both timeouts are 60 seconds. The response body is read as a JSON string and
                    // mapped onto ImageInfo.
                    okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
                    okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
                    final Request request = new Request.Builder().url(urlStr + "?imageInfo")
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();

                        try {
                            ImageInfo imageInfo = JSON.parseObject(json, ImageInfo.class);

                            final String orientation = imageInfo.getOrientation();
                            int w = imageInfo.getWidth();
                            int h = imageInfo.getHeight();

                            // An orientation starting with top or bottom keeps the reported size.
                            // Any other value swaps it: for example, "Right-top" on a 400x300
                            // image calls onGetImageInfo(300, 400).
                            if (orientation != null) {
                                String low = orientation.toLowerCase(Locale.US);
                                if (low.startsWith("top") || low.startsWith("bottom")) {
                                    callback.onGetImageInfo(w, h);
                                } else {
                                    callback.onGetImageInfo(h, w);
                                }
                            } else {
                                callback.onGetImageInfo(w, h);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success and failure alike, once the request is done.
                System.gc();
            }
        }.start();
    }

    public interface GetImageInfoCallback {
        void onGetImageInfo(int w, int h);
    }


}
