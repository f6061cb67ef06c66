/*
 * Retrofit declarations for the four content endpoints used by ContentManager; each method becomes
 * a form-encoded POST with fields named by its @Field annotations, and the adapter supplies the
 * host the paths are resolved against.
 */
package com.alnemex.zx.metome.managers.content;

import com.alnemex.zx.metome.bean.UgcDetailLableResult;
import com.alnemex.zx.metome.bean.content.CustomerCard;
import com.alnemex.zx.metome.bean.ugc.UgcDetails;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Every method returns the parsed reply directly, so a call blocks its thread and failures surface
 * as thrown exceptions that ContentManager catches. All four send uid, token and version first and
 * security last, with their own arguments between. getContentDetail and deleteContent send an item
 * id under the field name id, whereas getContentALlLabel sends it as cid. In getContentALlLabel,
 * cid and sinceId are both long, so swapping them still compiles.
 */
public interface IContentAPI {

    /**
     * 获取ugc内容详情
     */
    @FormUrlEncoded
    @POST("/api/content/getContentDetail")
    DataResponse<UgcDetails> getContentDetail(@Field("uid") long uid,
                                              @Field("token") String token,
                                              @Field("version") String version,
                                              @Field("id") long id,
                                              @Field("security") String security
    );

    /**
     * 删除话题接口
     */
    @FormUrlEncoded
    @POST("/api/content/deleteContent")
    DataResponse<String> deleteContent(@Field("uid") long uid,
                                       @Field("token") String token,
                                       @Field("version") String version,
                                       @Field("id") long id,
                                       @Field("security") String security
    );

    /**
     * 获取用户基本信息和名片信息
     */
    @FormUrlEncoded
    @POST("/api/content/getUserData")
    DataResponse<CustomerCard> getContentUserData(@Field("uid") long uid,
                                                  @Field("token") String token,
                                                  @Field("version") String version,
                                                  @Field("customerId") long customerId,
                                                  @Field("security") String security
    );

    /**
     * 获取一个ugc当前所有标签
     *
     * @param sinceId 加载下一页的起点
     */
    @FormUrlEncoded
    @POST("/api/content/getContentFeeling")
    DataResponse<UgcDetailLableResult> getContentALlLabel(@Field("uid") long uid,
                                                          @Field("token") String token,
                                                          @Field("version") String version,
                                                          @Field("cid") long cid,
                                                          @Field("sinceId") long sinceId,
                                                          @Field("security") String security
    );


}
