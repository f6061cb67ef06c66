/*
 * Retrofit interface for the two group calls made by GroupManager. Each sends the user token as a
 * query parameter and the encrypted group id as a form field, and returns the parsed reply
 * synchronously, so a call blocks the calling thread.
 */
package com.alnemex.zx.metome.refactorings.managers.group;

import com.alnemex.zx.metome.bean.GroupDetail;
import com.alnemex.zx.metome.refactorings.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

@SuppressWarnings("ALL")
public interface IGroupAPI {

    @FormUrlEncoded
    @POST("/Mobile/friend/getGroupByEncryptedId")
    DataResponse<GroupDetail.ResultEntity.ValueEntity.ChatgroupEntity> getGroupByEncryptedId(@Query("secure_tokenid") String token,
                                                                                             @Field("cg_Id") String cg_Id);


    @FormUrlEncoded
    @POST("/Mobile/friend/addGroup")
    DataResponse<String> addGroup(@Query("secure_tokenid") String token,
                                  @Field("cg_Id") String cg_Id);


}
