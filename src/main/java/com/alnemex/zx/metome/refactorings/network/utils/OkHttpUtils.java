package com.alnemex.zx.metome.refactorings.network.utils;

import android.content.Context;

import com.alnemex.zx.metome.refactorings.network.Config;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * One OkHttpClient for the retrofit layer, with the timeouts and the response cache of Config
 * (cache folder "cache" under the app's cache dir).
 */
public class OkHttpUtils {

    private static OkHttpClient sClient;

    /**
     * Synchronized, so concurrent first calls share one client and one cache folder; the context
     * of later calls is not used.
     */
    public static synchronized OkHttpClient getInstance(Context context) {
        if (sClient == null) {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(Config.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS);
            client.setReadTimeout(Config.HTTP_READ_TIMEOUT, TimeUnit.SECONDS);
            // Uses the application context's cache dir, so no activity is kept. Both timeouts are
            // in seconds.
            File dir = new File(context.getApplicationContext().getCacheDir(), Config.RESPONSE_CACHE);
            client.setCache(new Cache(dir, Config.RESPONSE_CACHE_SIZE));
            sClient = client;
        }
        return sClient;
    }
}
