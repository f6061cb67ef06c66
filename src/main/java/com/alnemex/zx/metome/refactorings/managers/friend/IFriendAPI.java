/*
 * Declares four blocking, form-encoded Retrofit POST calls for the friend endpoints. Each takes
 * the session token as a query parameter and returns a parsed DataResponse.
 */
package com.alnemex.zx.metome.refactorings.managers.friend;

import com.alnemex.zx.metome.refactorings.managers.friend.vo.TimeLineFriend;
import com.alnemex.zx.metome.refactorings.network.DataResponse;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

public interface IFriendAPI {
    @POST("/Mobile/friend/SaveTempFriend")
    @FormUrlEncoded
    public DataResponse<String> sendAddFriend(@Query("secure_tokenid") String secure_tokenid,
                                              @Field("frelation_FrienduserId") String frelation_FrienduserId, @Field("frelation_intimate") String frelation_intimate);

    /**
     * Takes the same fields and keys as sendAddFriend; only the path differs.
     */
    @POST("/Mobile/friend/mutualAddFriend")
    @FormUrlEncoded
    public DataResponse<String> receiveAddFriend(@Query("secure_tokenid") String secure_tokenid,
                                                 @Field("frelation_FrienduserId") String frelation_FrienduserId
            , @Field("frelation_intimate") String frelation_intimate);

    @POST("/Mobile/user/timeline4friend")
    @FormUrlEncoded
    public DataResponse<List<TimeLineFriend>> getFriendTimeLine(@Query("secure_tokenid") String secure_tokenid
            , @Field("friendUid") String friendUid, @Field("time") String time);

    /**
     * Annotation order makes no difference to Retrofit. The Java parameter named frienduserId is
     * sent as frelation_frienduserid, all lower case, unlike the frelation_FrienduserId key used
     * by the two add calls.
     */
    @FormUrlEncoded
    @POST("/Mobile/friend/upFriendFrelation")
    public DataResponse<String> upFriendFrelation(@Query("secure_tokenid") String secure_tokenid
            , @Field("frelation_frienduserid") String frienduserId, @Field("frelation_intimate") String frelation_intimate);
}
