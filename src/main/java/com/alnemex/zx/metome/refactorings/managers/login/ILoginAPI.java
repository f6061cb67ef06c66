/*
 * Retrofit interface for account sign-in, social sign-in, automatic login, registration and
 * password reset. Every method posts a form to a path supplied at call time through the url path
 * parameter. Because encode is false, that value, such as one taken from HttpUrl in LoginManager,
 * is inserted without escaping. Each method returns a DataResponse wrapping SnsBean synchronously,
 * so the call blocks its thread, and each declares Throwable, so callers must catch it.
 */
package com.alnemex.zx.metome.refactorings.managers.login;

import com.alnemex.zx.metome.refactorings.managers.login.vo.SnsBean;
import com.alnemex.zx.metome.refactorings.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

@SuppressWarnings("ALL")
public interface ILoginAPI {


    /**
     * Used by LoginManager with HttpUrl.USER_LOGIN; version, emailphone, OSType and password all
     * come from a LoginRequest, with the version fixed from HttpUrl.VERSION.
     */
    @FormUrlEncoded
    @POST("/{url}")
    public DataResponse<SnsBean> loginUser(@Path(value = "url", encode = false) String url,
                                           @Field("version") String version,
                                           @Field("emailphone") String emailphone,
                                           @Field("OSType") String OSType,
                                           @Field("password") String password) throws Throwable;

    /**
     * Coordinates lat and lng are sent as strings, so formatting them is the caller's job; the
     * social account id, token, name and avatar each travel as a separate form field.
     */
    @FormUrlEncoded
    @POST("/{url}")
    public DataResponse<SnsBean> getSnsUserInfo(@Path(value = "url", encode = false) String url,
                                                @Field("version") String version,
                                                @Field("snsType") String snsType,
                                                @Field("snsId") String snsId,
                                                @Field("snsToken") String snsToken,
                                                @Field("snsName") String snsName,
                                                @Field("snsAvatar") String snsAvatar,
                                                @Field("lat") String lat,
                                                @Field("OSType") String OSType,
                                                @Field("lng") String lng) throws Throwable;

    //请求自动登录
    @FormUrlEncoded
    @POST("/{url}")
    public DataResponse<SnsBean> autoLogin(@Path(value = "url", encode = false) String url,
                                           @Field("version") String version,
                                           @Field("uid") String uid,
                                           @Field("OSType") String OSType,
                                           @Field("token") String token) throws Throwable;

    //请求注册
    @FormUrlEncoded
    @POST("/{url}")
    public DataResponse<SnsBean> registerUser(@Path(value = "url", encode = false) String url,
                                              @Field("version") String version,
                                              @Field("emailphone") String emailphone,
                                              @Field("password") String password,
                                              @Field("lat") String lat,
                                              @Field("OSType") String OSType,
                                              @Field("lng") String lng

    ) throws Throwable;

    //忘记密码
    @FormUrlEncoded
    @POST("/{url}")
    public DataResponse<SnsBean> reSetPwd(@Path(value = "url", encode = false) String url,
                                          @Field("version") String version,
                                          @Field("emailphone") String emailphone,
                                          @Field("code") String code,
                                          @Field("password") String password) throws Throwable;


}
