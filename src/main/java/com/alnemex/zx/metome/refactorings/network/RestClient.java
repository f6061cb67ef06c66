/*
 * Builds one shared Retrofit RestAdapter on the first call and returns that same instance
 * afterwards. It uses the JDK URL-connection client, the JsonConvert converter, logging through
 * LogUtil and an error handler that returns failures as they are. This adapter is separate from
 * the one HttpClient builds.
 */
package com.alnemex.zx.metome.refactorings.network;

import android.content.Context;

import com.alnemex.zx.metome.utils.LogUtil;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.UrlConnectionClient;

/**
 * 描述：Retrofit 相关服务
 *
 */
public class RestClient {

	private static RestAdapter mAdapter;

    public static RestAdapter getAdapter(Context applicationContext){
        if(mAdapter == null){
            RestAdapter.Builder builder = new RestAdapter.Builder();
                // Read only on the first call, since later calls return the cached adapter. A
                // non-empty metome.server property replaces the endpoint, while a null or empty
                // value falls back to the default.
                String server = System.getProperty("metome.server");
                builder.setEndpoint(server != null && server.length() > 0 ? server : "https://service.example/");
                builder.setClient(new UrlConnectionClient());
                builder.setConverter(new JsonConvert());
                builder.setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
						LogUtil.i("RestClient","[net - message] " + message);

					}
                });
                // BASIC logging writes only the request line and response status through LogUtil,
                // never headers or bodies; HttpClient logs nothing.
                builder.setLogLevel(RestAdapter.LogLevel.BASIC);
                builder.setErrorHandler(new CloudErrorHandler());
                mAdapter = builder.build();
            }
        return mAdapter;
    }

    /**
     * Returns the RetrofitError itself, so callers receive it unchanged. A subscriber using
     * ActionRespone therefore reports it as Errors.REEOR with its message.
     */
    public static class CloudErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
                return cause;
        }
    }

}
