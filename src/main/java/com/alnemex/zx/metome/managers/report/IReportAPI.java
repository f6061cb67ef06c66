package com.alnemex.zx.metome.managers.report;

import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The report call blocks, so it must run off the main thread.
 */
public interface IReportAPI {

    /**
     * 发送举报
     * @param uid 用户id
     * @param token 用户登录令牌
     * @param version 客户端版本
     * @param cid 要举报的IFeeling的id
     * @param reason 举报的类型，见ReportManager.REPORT_TYPE_REASON_*
     * @param attachment 举报相关的附件内容
     * @param sign 安全校验
     * @return 返回发送返回结果
     */
    @FormUrlEncoded
    @POST("/api/user/userReport")
    DataResponse<String> sendReport(@Field("uid") long uid, @Field("token") String token,
                            @Field("version") String version, @Field("cid") long cid,
                            @Field("reason") int reason, @Field("attachment") String attachment,
                            @Field("security") String sign
    );
}
