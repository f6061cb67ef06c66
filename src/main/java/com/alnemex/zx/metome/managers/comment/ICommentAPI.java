/*
 * Retrofit description of the two comment endpoints; the adapter turns each method into a
 * form-encoded POST whose field names come from the @Field annotations.
 */
package com.alnemex.zx.metome.managers.comment;

import com.alnemex.zx.metome.bean.CommentsDataResults;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Both methods return the parsed body directly, so a call blocks its thread and Retrofit reports
 * transport or HTTP failures by throwing. CommentApiManager fills security with the request's
 * getSign() value. In list, cid and sinceId are both long, so swapping the arguments still
 * compiles but sends the wrong values.
 */
public interface ICommentAPI {
    /****
     * 获取评论列表
     * params:
     * uid
     * token
     * version
     * cid
     * sinceId
     * security
     */
    @FormUrlEncoded
    @POST("/api/content/reviewList")
    DataResponse<CommentsDataResults> list(@Field("uid") long uid,
                                   @Field("token") String token,
                                   @Field("version") String version,
                                   @Field("cid") long cid,
                                   @Field("sinceId") long sinceId,
                                   @Field("security") String security);

    /****
     * 发送评论
     * params
     * uid:""  //用户id
     * token:""  //唯一标示
     * version  //版本号
     * review  //评论文字
     * cid  //当前话题id
     * security: ""  //私密密串
     */
    @FormUrlEncoded
    @POST("/api/content/review")
    DataResponse<String> send(@Field("uid") long uid,
                              @Field("token") String token,
                              @Field("version") String version,
                              @Field("review") String review,
                              @Field("cid") long cid,
                              @Field("security") String security);
}
