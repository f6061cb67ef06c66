/*
 * Retrofit interface for writing and reading labels. Each method posts a form-encoded body to its
 * path and returns the server's DataResponse with a String payload. Every call sends uid, token
 * and version first, and sends the signature last under the form field named security.
 */
package com.alnemex.zx.metome.managers.label;

import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ILabelAPI {

    @FormUrlEncoded
    @POST("/api/content/writeTag")
    DataResponse<String> setContentLabel(@Field("uid") long uid, @Field("token") String token, @Field("version") String
            version, @Field("tag") String tag, @Field("cid") long cid, @Field("customerId") long customerId, @Field("security") String sign);


    @FormUrlEncoded
    @POST("/api/user/getContentFeeling")
    DataResponse<String> getContentLabel(@Field("uid") long uid, @Field("token") String token, @Field("version") String
            version, @Field("cid") long cid, @Field("security") String sign);

    /**
     * The tag is written for targetUid, and fromUid is sent as its own field apart from uid.
     */
    @FormUrlEncoded
    @POST("/api/user/writeTag")
    DataResponse<String> setUserLabel(@Field("uid") long uid, @Field("token") String token, @Field("version") String
            version, @Field("tag") String tag, @Field("targetUid") long targetUid, @Field("fromUid") long fromUid, @Field("security") String sign);

}
