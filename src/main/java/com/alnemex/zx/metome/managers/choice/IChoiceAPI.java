package com.alnemex.zx.metome.managers.choice;

import com.alnemex.zx.metome.bean.Results;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 精选接口
 *
 */
public interface IChoiceAPI {

    /**
     * 精选-精选-编辑推荐数据
     */
    @FormUrlEncoded
    @POST("/api/content/highQualityIndex")
    DataResponse<Results> getChoiceFirst(@Field("uid") long uid, @Field("token") String token,
                                         @Field("version") String version, @Field("sinceId") long sinceId,
                                         @Field("security") String security);

    /**
     * 精选-精选-编辑推荐更多
     */
    @FormUrlEncoded
    @POST("/api/content/selectedDate")
    DataResponse<Results> getEditorChoiceMore(@Field("uid") long uid, @Field("token") String token,
                                              @Field("version") String version, @Field("sinceId") long sinceId,
                                              @Field("security") String security);

    /**
     * 精选-精选-详情更多
     */
    @FormUrlEncoded
    @POST("/api/content/highQuality")
    DataResponse<Results> getChoiceContent(@Field("uid") long uid, @Field("token") String token,
                                            @Field("version") String version, @Field("sinceId") long sinceId,
                                            @Field("security") String security);


}
