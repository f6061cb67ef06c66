package com.alnemex.zx.metome.managers.square;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 广场接口
 */
public interface ISquareAPI {
    /**
     * 获取广场信息
     */
    @FormUrlEncoded
    @POST("/api/content/square")
    DataResponse<SquareDataResults> getSquareDatas(
            @Field("uid") long uid,
            @Field("token") String token,
            @Field("version") String version,
            @Field("sinceId") long sinceId,
            @Field("security") String sign);

}
