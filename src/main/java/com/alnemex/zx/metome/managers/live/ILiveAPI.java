/*
 * Retrofit interface for live rooms, where each method posts a form-encoded body to one /api/live
 * path. Every method sends uid, token and version first and security last. All but
 * getFavoriteFellows return a raw String DataResponse for the caller to parse.
 */
package com.alnemex.zx.metome.managers.live;

import com.alnemex.zx.metome.bean.GetFavoriteFellowsResult;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ILiveAPI {
    /**
     * The only call with neither a topic nor sinceId; it sends just the common fields.
     */
    @FormUrlEncoded
    @POST("/api/live/getLives")
    DataResponse<String> currentLiveList(@Field("uid") long uid,@Field("token") String token,@Field("version")
            String version,@Field("security") String security);

    /**
     * topicId picks the room, and sinceId is sent alongside it, the same field that
     * attentionLiveList posts.
     */
    @FormUrlEncoded
    @POST("/api/live/liveTimeline")
    DataResponse<String> getLiveList(@Field("uid") long uid,@Field("token") String token,@Field("version")
            String version, @Field("topicId") long topicId, @Field("sinceId") long sinceId, @Field("security") String security);

    @FormUrlEncoded
    @POST("/api/live/createLive")
    DataResponse<String> createLiveRoom(@Field("uid") long uid,@Field("token") String token,@Field("version")
    String version,@Field("title") String title,@Field("liveImage") String liveImage,@Field("security") String security);

    @FormUrlEncoded
    @POST("/api/live/finishMyLive")
    DataResponse<String> closeLiveRoom(@Field("uid") long uid,@Field("token") String token,@Field("version")
    String version,@Field("topicId") long topicId,@Field("security") String security);

    /**
     * Method names and paths differ here: deleteLiveRoom posts to removeLive, while removeLiveRoom
     * below posts to signOutLive. Go by the path when choosing one.
     */
    @FormUrlEncoded
    @POST("/api/live/removeLive")
    DataResponse<String> deleteLiveRoom(@Field("uid") long uid,@Field("token") String token,@Field("version")
    String version,@Field("topicId") long topicId,@Field("security") String security);

    @FormUrlEncoded
    @POST("/api/live/signOutLive")
    DataResponse<String> removeLiveRoom(@Field("uid") long uid,@Field("token") String token,@Field("version")
    String version,@Field("topicId") long topicId,@Field("security") String security);

    /**
     * action is a plain int with no constants defined in this interface, so its value is sent
     * exactly as the caller passes it.
     */
    @FormUrlEncoded
    @POST("/api/live/setLive")
    DataResponse<String> setAttentionLive(@Field("uid") long uid,@Field("token") String token,@Field("version")
    String version,@Field("topicId") long topicId,@Field("action") int action,@Field("security") String security);

    @FormUrlEncoded
    @POST("/api/live/getMyLives")
    DataResponse<String> attentionLiveList(@Field("uid") long uid,@Field("token") String token,@Field("version")
    String version, @Field("sinceId") long sinceId,@Field("security") String security);


    /**
     * contentType and type are sent as two separate ints, and fragment and fragmentImage as
     * strings, all in one request.
     */
    @FormUrlEncoded
    @POST("/api/live/speak")
    DataResponse<String> speakLiveRoom(@Field("uid") long uid,@Field("token") String token,@Field("version")
    String version,@Field("topicId") long topicId,@Field("contentType") int contentType,@Field("type") int type,@Field
            ("fragment") String fragment,@Field("fragmentImage") String fragmentImage,@Field("security")
    String security);

    /**
     * The only typed result here: the body is read into GetFavoriteFellowsResult instead of a
     * String.
     */
    @FormUrlEncoded
    @POST("/api/live/favoriteList")
    DataResponse<GetFavoriteFellowsResult> getFavoriteFellows(@Field("uid") long uid,@Field("token") String token,
                                                              @Field("version") String version,
                                                   @Field("topicId") long topicId,@Field("security") String security);
}
