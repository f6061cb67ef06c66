/*
 * Singleton wrapper around a Retrofit adapter built over a shared OkHttpClient. init must run
 * before any request, because it stores the application context and builds restApi. login sends
 * the request through the applySchedulers transformer and stores the resulting user in UserHelper.
 * The transformer unwraps each DataResponse and turns bad codes and other failures into the
 * package's exceptions. It runs the work on the io scheduler and delivers results on the Android
 * main thread.
 */
package com.alnemex.zx.metome.refactorings.network;

import android.content.Context;
import android.os.Build;

import com.alnemex.zx.metome.refactorings.helpers.UserHelper;
import com.alnemex.zx.metome.refactorings.model.user.User;
import com.alnemex.zx.metome.refactorings.network.utils.CommonUtil;
import com.alnemex.zx.metome.refactorings.network.utils.GsonUtils;
import com.alnemex.zx.metome.refactorings.network.utils.OkHttpUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 封装HTTP请求
 */
public class HttpClient {
    RestApi restApi;
    /**
     * volatile lets other threads see a fully built instance after the double-checked lock in
     * getInstance. The inner null test stops two racing threads from each creating one.
     */
    private static volatile HttpClient instance;
    private RestAdapter restAdapter;
    private RestAdapter.Builder builder;
    private String OSType = "";
    private Context context;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public synchronized void init(final Context context) {
        // Manufacturer and model are joined with no separator, giving for example
        // "android13-AcmeX1".
        OSType = "android" + Build.VERSION.RELEASE + "-" + Build.MANUFACTURER + Build.MODEL;
        // Only the application context is kept, not the caller's. It must be set before
        // createClient, which reads it.
        this.context = context.getApplicationContext();
        createClient();
    }


    /**
     * Called before init, restApi is still null and this throws NullPointerException. doOnNext
     * updates UserHelper before subscribers receive the user.
     */
    public Observable<User> login(String secure_tokenid, String account_LoginName, String user_Password, String secure_DeviceId, String deviceType) {
        return restApi.login(secure_tokenid, account_LoginName, user_Password, secure_DeviceId, deviceType)
                .compose(this.<DataResponse<User>, User>applySchedulers()).doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        UserHelper.getInstance().setUser(user);
                    }
                });
    }

    /**
     * 压缩器, 去除Observable特性, 异常检查
     */
    public <T extends DataResponse<V>, V> Observable.Transformer<T, V> applySchedulers() {
        return new Observable.Transformer<T, V>() {
            @Override
            public Observable<V> call(Observable<T> tObservable) {
                return tObservable.map(new Func1<T, V>() {
                    @Override
                    public V call(T t) {
                        // 0 is the only success code. Any other code is thrown as
                        // ErrorInfoException with the response's message and code, and the next
                        // step passes it through unchanged.
                        if (t.getCode() != 0) {
                            throw new ErrorInfoException(t.getMessage(), t.getCode());
                        }
                        return t.getResult();
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends V>>() {
                    @Override
                    public Observable<? extends V> call(Throwable throwable) {
                        // Any other Throwable is replaced: NoNetException when CommonUtil reports
                        // no network, otherwise ServerErrorException. ActionRespone reports
                        // ServerErrorException as Errors.REEOR carrying this fixed message.
                        if (!(throwable instanceof ErrorInfoException || throwable instanceof NoNetException || throwable instanceof ServerErrorException)) {
                            if (!CommonUtil.checkNetState(context)) {
                                // The replacement is delivered alone, in place of the original
                                // error.
                                return Observable.error(new NoNetException("没有网络，请检查网络设置"));
                            }
                            return Observable.error(new ServerErrorException("数据没有请求到呀！"));
                        }
                        return Observable.error(throwable);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private void createClient() {
        OkHttpClient okHttpClient = OkHttpUtils.getInstance(context);
        /* 使用OkClient来访问网络 */
        OkClient client = new OkClient(okHttpClient);
        // The builder is reused on a second init. Each setting is overwritten before a new adapter
        // and restApi are built.
        if (builder == null) {
            builder = new RestAdapter.Builder();
        }
        builder.setEndpoint("https://service.example/");
        builder.setConverter(new GsonConverter(GsonUtils.newInstance()));
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
            }
        });
        builder.setClient(client);
        /* 登录请求带有密码和令牌，不输出请求日志 */
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        restAdapter = builder.build();
        restApi = restAdapter.create(RestApi.class);
    }

    /**
     * Cookie提交
     */
    class MyCookieManager extends CookieManager {

        @Override
        public void put(URI uri, Map<String, List<String>> stringListMap)
                throws IOException {
            super.put(uri, stringListMap);
            // super.put runs first, so the cookie is stored whatever this scan finds. A null map,
            // or one without Set-Cookie, skips the scan.
            if (stringListMap != null && stringListMap.get("Set-Cookie") != null) {
                List<String> cookies = stringListMap.get("Set-Cookie");
                for (String cookie : cookies) {
                    if (cookie.contains("RSESSIONID=")) {
                        // Splitting on ';' puts the name=value pair first, for example
                        // "RSESSIONID=ab; Path=/" gives splits[0] "RSESSIONID=ab".
                        String[] splits = cookie.split(";");
                        if (splits.length > 0 && splits[0].contains("RSESSIONID=")) {
                        }
                    }
                }

            }
        }
    }
}
