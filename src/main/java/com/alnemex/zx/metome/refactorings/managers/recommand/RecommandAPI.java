/*
 * Retrofit interface for two form-encoded POST endpoints with one shape: the token goes in the URL
 * query as secure_tokenid, uid and time go in the form body, and each returns a DataResponse
 * wrapping a list.
 */
package com.alnemex.zx.metome.refactorings.managers.recommand;

import com.alnemex.zx.metome.refactorings.managers.recommand.vo.RecommandFriend;
import com.alnemex.zx.metome.refactorings.managers.recommand.vo.TimeLineCell;
import com.alnemex.zx.metome.refactorings.network.DataResponse;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RecommandAPI {
	/**
	 * The synchronous return type makes the call block the calling thread and throw on transport
	 * or conversion failure.
	 */
	@FormUrlEncoded
	@POST("/Mobile/algorithm/recommend")
	public DataResponse<List<RecommandFriend>> getMyRecommandFriend(@Query("secure_tokenid") String token, @Field("uid")String uid, @Field("time") String time);

	@FormUrlEncoded
	@POST("/Mobile/user/timeline4me")
	public DataResponse<List<TimeLineCell>> getMyTimeLine(@Query("secure_tokenid") String token, @Field("uid")String uid, @Field("time") String time);
}
