/*
 * Declares the Retrofit endpoints for delayed messages and anonymous names. RestAdapter.create
 * turns the interface into a proxy whose methods block until the server replies and then return
 * the parsed DataResponse. Every method sends the session token as the secure_tokenid URL query
 * parameter. Its other arguments go as form-encoded body fields, which is why each method has at
 * least one @Field.
 */
package com.alnemex.zx.metome.refactorings.managers.messages;

import com.alnemex.zx.metome.refactorings.managers.messages.vo.AnonyNameBean;
import com.alnemex.zx.metome.refactorings.managers.messages.vo.DelayMsgSceneBean;
import com.alnemex.zx.metome.refactorings.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

public interface IMessageAPI {

    /**
     * The friend user id field carries whatever string the caller gives. MessageManager passes it
     * already AES-encrypted, so this value is never the plain id.
     */
    @FormUrlEncoded
    @POST("/Mobile/friend/getAnonymityName")
    DataResponse<AnonyNameBean> getAnonymityName(@Query("secure_tokenid") String token, @Field("frelation_frienduserid") String frelationFrienduserid);

    @FormUrlEncoded
    @POST("/Mobile/friend/getAnonymityName")
    DataResponse<DelayMsgSceneBean> getDelayMsgScenee(@Query("secure_tokenid") String token, @Field("frelation_frienduserid") String frelationFrienduserid);

    /**
     * The reply body is kept as a raw String. The int fields are form-encoded as their decimal
     * text, and a null String field is left out of the body.
     */
    @FormUrlEncoded
    @POST("/Mobile/friend/sendDelayMsg")
    DataResponse<String> sendDelayMsg(@Query("secure_tokenid") String token,
                                      @Field("uid") int uid,
                                      @Field("anonymous") int anonymous,
                                      @Field("content") String content,
                                      @Field("receivedId") int receivedId,
                                      @Field("shareTitle") String shareTitle,
                                      @Field("shareTips") String shareTips,
                                      @Field("fackName") String fackName);

    /**
     * page and pageSize reach the server exactly as given; no range is checked on this side.
     */
    @FormUrlEncoded
    @POST("/Mobile/friend/getMySentDelayMsg")
    DataResponse<String> getMyDelayMsg(@Query("secure_tokenid") String token,
                                      @Field("page") int page,
                                      @Field("pageSize") int pageSize,
                                      @Field("uid") int uid);

    @FormUrlEncoded
    @POST("/Mobile/friend/recallMySentDelayMsg")
    DataResponse<String> recallMySentDelayMsg(@Query("secure_tokenid") String token,
                                      @Field("messageId") int messageId);

    /**
     * Here messageId is a String, while recallMySentDelayMsg takes an int id.
     */
    @FormUrlEncoded
    @POST("/Mobile/friend/readDelayMsg")
    DataResponse<String> readDelayMsg(@Query("secure_tokenid") String token,
                                      @Field("messageId") String messageId);

}
