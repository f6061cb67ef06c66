/*
 * Describes the two server calls for publishing a post and for listing the user's own posts as
 * Retrofit form-encoded POSTs. PublishManager turns this interface into a working client with
 * RestAdapter.create. Each method blocks until the reply arrives and returns the server's
 * DataResponse wrapper. Every call carries uid, token, version and a security signature.
 */
package com.alnemex.zx.metome.managers.publish;

import com.alnemex.zx.metome.bean.Results;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Parameters are positional, and several share a type (rights, contentType and type are all int),
 * so callers must pass them in exactly this order.
 */
public interface IPublishAPI {

    /**
     * B端发布说说
     */
    @FormUrlEncoded
    @POST("/api/content/publish")
    DataResponse<OriUgc> publishMsg(
            @Field("uid") long uid,  //用户标识
            @Field("token") String token, //用户登录验证码
            @Field("version") String version,
            @Field("feeling") String feeling,
            @Field("content") String content,
            @Field("rights") int rights,
            @Field("imageUrls") String imageUrls,
            @Field("contentType") int contentType,
            @Field("forwardCid") long forwardCid,
            @Field("title") String title,
            @Field("type") int type,
            @Field("security") String security
    );

    /**
     * B端获取自己的说说列表
     */
    @FormUrlEncoded
    @POST("/api/content/myPublish")
    DataResponse<Results> myPublishList(
            @Field("uid") long uid,  //用户标识
            @Field("token") String token, //用户登录验证码
            @Field("version") String version,
            @Field("customerId") long customerId,
            @Field("sinceId") long sinceId,

            @Field("security") String security
    );
}
