package com.alnemex.zx.metome.managers.remind;

import com.alnemex.zx.metome.bean.IFeelingLableNumberTipResults;
import com.alnemex.zx.metome.bean.IFeelingLableResults;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit builds the implementation from these annotations, and each call blocks until the server
 * answers. Every method posts a form where "security" carries the sign value.
 */
public interface IRemindAPI {

    /**
     * 获取IFeeling的消息提示
     * @param uid 用户id
     * @param token 用户登录令牌
     * @param version 客户端版本
     * @param sign 安全校验
     * @return 返回IFeeling的提示
     */
    @FormUrlEncoded
    @POST("/api/user/userTips")
    DataResponse<IFeelingLableNumberTipResults> getNewsNumber(@Field("uid") long uid, @Field("token") String token,
                                                      @Field("version") String version,
                                                      @Field("security") String sign
                                                      );

    /**
     * 获取IFeeling的通知信息
     * @param uid 用户id
     * @param token 用户登录令牌
     * @param version 客户端版本
     * @param sinceId 最新的通知的id
     * @param sign 安全校验
     * @return 返回IFeeling的通知列表
     */
    @FormUrlEncoded
    @POST("/api/user/userNotice")
    DataResponse<IFeelingLableResults> getNewsNotice(@Field("uid") long uid, @Field("token") String token,
                                                      @Field("version") String version, @Field("sinceId") long sinceId,
                                                      @Field("security") String sign
    );

    /**
     * 清除红点
     * @param uid 用户id
     * @param token 用户登录令牌
     * @param version 客户端版本
     * @param sign 安全校验
     * @return 返回IFeeling的清除未读消息数量的信息
     */
    @FormUrlEncoded
    @POST("/api/user/cleanUserTips")
    DataResponse<String> cleanNewsNumber(@Field("uid") long uid, @Field("token") String token,
                                                     @Field("version") String version,@Field("security") String sign
    );
}
