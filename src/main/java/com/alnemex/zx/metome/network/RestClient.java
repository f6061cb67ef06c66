/*
 * Holds one lazily created Retrofit RestAdapter aimed at HttpUrl.LOCALHOST. The adapter uses a
 * URL-connection client, the JsonConvert converter, basic logging routed through LogUtil, and
 * CloudErrorHandler for failed calls.
 */
package com.alnemex.zx.metome.network;

import android.content.Context;

import com.alnemex.zx.metome.managers.base.BaseNetwork;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.UrlConnectionClient;

public class RestClient {
    private static RestClient sInstance;

    private RestAdapter restAdapter;

    public static synchronized RestClient getInstance() {
        if (sInstance == null) {
            sInstance = new RestClient();
        }
        return sInstance;
    }

    /**
     * The adapter is built on the first call and returned on every later one, so the endpoint
     * stays at the LOCALHOST value read at that time.
     */
    public RestAdapter getAdapter(Context context) {
        if (restAdapter == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder();
            builder.setEndpoint(HttpUrl.LOCALHOST);
            builder.setClient(new UrlConnectionClient());
            builder.setConverter(new JsonConvert());
            builder.setLog(new RestAdapter.Log() {
                @Override
                public void log(String s) {
                    LogUtil.i("RestClient","[net - message] " + s);
                }
            });
            // BASIC logs each request's method and URL and the response status and timing, without
            // headers or bodies.
            builder.setLogLevel(RestAdapter.LogLevel.BASIC);
            builder.setErrorHandler(new CloudErrorHandler());
            restAdapter = builder.build();
        }
        return restAdapter;
    }

    /**
     * When the device reports no connection, this posts a NetworkResponse with a user-facing
     * "network currently unavailable" message and replaces the error with a plain Throwable.
     * Otherwise the RetrofitError is returned unchanged, so callers keep its status and body.
     */
    public static class CloudErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
            Throwable resultThrowable = cause;
            if (!HttpCode.isNetworkConnected()) {
                LogUtil.e("RestClient", "NO isNetworkConnected");
                EventBusUtil.sendEvent(new BaseNetwork.NetworkResponse("当前网络不可用"));
                resultThrowable = new Throwable("Network no connected");
            }
            return resultThrowable;
        }
    }

    public void onEvent(Object onEvent) {

    }

}
