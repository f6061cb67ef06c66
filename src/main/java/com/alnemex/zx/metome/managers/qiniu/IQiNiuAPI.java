/*
 * Declares one synchronous, form-encoded POST that asks the app server for an upload token,
 * sending uid, login token, app version and a security signature.
 */
package com.alnemex.zx.metome.managers.qiniu;

import com.alnemex.zx.metome.bean.qiniu.QiNiuToken;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Description: 获取七牛Token
 */
public interface IQiNiuAPI {

    @FormUrlEncoded
    @POST("/api/io/getQiniuAccessToken")
    DataResponse<QiNiuToken> getQiNiuToken(
            @Field("uid") long uid,  //用户唯一标识
            @Field("token") String token, //登陆issued返回的令牌
            @Field("version") String version,
            @Field("security") String security //签名认证
    );
}
