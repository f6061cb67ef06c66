/*
 * Declares the follow and follow-list endpoints as Retrofit form POSTs. Both return their body
 * directly, so each call blocks until the server answers.
 */
package com.alnemex.zx.metome.managers.follow;

import com.alnemex.zx.metome.bean.follow.FollowList;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Description:IFollowAPI
 */
public interface IFollowAPI {

    /**
     * action carries UserFollowRequest.ACTION_FOLLOW or ACTION_CANCEL_FOLLOW. The body's result is
     * typed as a plain String.
     */
    @FormUrlEncoded
    @POST("/api/user/follow")
    DataResponse<String> userFollow (@Field("uid") long uid,
                                        @Field("token") String token,
                                        @Field("version") String version,
                                        @Field("targetUid") long targetUid,
                                        @Field("action") int action,
                                        @Field("security") String security);


    /**
     * sinceId comes before customerId here, the reverse of IFansAPI, so callers must keep this
     * order.
     */
    @FormUrlEncoded
    @POST("/api/user/showFollows")
    DataResponse<FollowList> userFollowList (@Field("uid") long uid,
                                     @Field("token") String token,
                                     @Field("version") String version,
                                     @Field("sinceId") long sinceId,
                                     @Field("customerId") long customerId,
                                     @Field("security") String security);

}
