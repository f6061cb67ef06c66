package com.alnemex.zx.metome.managers.search;

import com.alnemex.zx.metome.bean.search.SearchAssistant;
import com.alnemex.zx.metome.bean.search.SearchInfo;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 搜索接口
 */
public interface ISearchAPI {
    /**
     * 搜索接口
     */
    @FormUrlEncoded
    @POST("/api/search")
    DataResponse<SearchInfo> search(@Field("uid") long uid,
                                    @Field("token") String token,
                                    @Field("version") String version,
                                    @Field("keyword") String keyword,
                                    @Field("page") int page,
                                    @Field("pageSize") int pageSize,
                                    @Field("security") String sign);

    /**
     * 搜索助手接口
     */
    @FormUrlEncoded
    @POST("/api/search/assistant")
    DataResponse<SearchAssistant> searchAssistant(@Field("uid") long uid,
                                                  @Field("token") String token,
                                                  @Field("version") String version,
                                                  @Field("keyword") String keyword,
                                                  @Field("security") String sign);

}
