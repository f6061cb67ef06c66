/*
 * Declares the five home-feed endpoints as Retrofit form POSTs that return their body directly, so
 * each call blocks its thread. All share the uid, token, version and security fields. Four of them
 * send a sinceId, and the special endpoint sends an emotion string instead. Every method returns
 * DataResponse<SquareDataResults>, so the same result type is parsed for every feed.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Description:IHomeAPI
 */
public interface IHomeAPI {

    /**
     * Called by the latest handler. HomeApiManager passes the request's sign as security.
     */
    @FormUrlEncoded
    @POST("/api/home/newest")
    DataResponse<SquareDataResults> getLatest (@Field("uid") long uid,
                                        @Field("token") String token,
                                        @Field("version") String version,
                                        @Field("sinceId") long sinceId,
                                        @Field("security") String security);

    /**
     * The hottest feed; its result is read for both the hottest-content and activity lists.
     */
    @FormUrlEncoded
    @POST("/api/home/hottest")
    DataResponse<SquareDataResults> getHot (@Field("uid") long uid,
                                               @Field("token") String token,
                                               @Field("version") String version,
                                               @Field("sinceId") long sinceId,
                                               @Field("security") String security);

    /**
     * The attention endpoint, used for the followed-users feed; its attention list is cached.
     */
    @FormUrlEncoded
    @POST("/api/home/attention")
    DataResponse<SquareDataResults> getFollowing (@Field("uid") long uid,
                                             @Field("token") String token,
                                             @Field("version") String version,
                                             @Field("sinceId") long sinceId,
                                             @Field("security") String security);

    /**
     * The activity endpoint; its activity list is cached.
     */
    @FormUrlEncoded
    @POST("/api/home/activity")
    DataResponse<SquareDataResults> getActivity (@Field("uid") long uid,
                                             @Field("token") String token,
                                             @Field("version") String version,
                                             @Field("sinceId") long sinceId,
                                             @Field("security") String security);

    /**
     * emotion is a free String passed through from SpecialDataRequest, and no sinceId is sent.
     */
    @FormUrlEncoded
    @POST("/api/home/special")
    DataResponse<SquareDataResults> getSpecial (@Field("uid") long uid,
                                                 @Field("token") String token,
                                                 @Field("version") String version,
                                                 @Field("emotion") String emotion,
                                                 @Field("security") String security);

}
