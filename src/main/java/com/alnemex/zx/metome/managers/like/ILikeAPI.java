/*
 * Retrofit interface with one form-encoded POST that sets a like state for content cid through the
 * action field and returns a String DataResponse. The signature goes in security.
 */
package com.alnemex.zx.metome.managers.like;

import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ILikeAPI {

    @FormUrlEncoded
    @POST("/api/content/likes")
    DataResponse<String> userContentLike(@Field("uid") long uid, @Field("token") String token, @Field("version") String
            version, @Field("cid") long cid, @Field("action") int action, @Field("security") String sign);

}
