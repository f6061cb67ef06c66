package com.alnemex.zx.metome.managers.user;

import com.alnemex.zx.metome.bean.content.CustomerCard;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 用户系列API
 */
public interface IUserAPI {
    //个人资料
    @FormUrlEncoded
    @POST("/api/user/modifyUserProfile")
    DataResponse<UserInfo> userChangeInfo(@Field("action") int action,
                                          @Field("userName") String userName,
                                          @Field("gender") int gender,
                                          @Field("nickName") String nickName,
                                          @Field("avatar") String avatar,
                                          @Field("yearsId") int yearsId,
                                          @Field("hobby") String hobby,
                                          @Field("birthday") String birthday,
                                          @Field("uid") long uid,
                                          @Field("token") String token,
                                          @Field("version") String version,
                                          @Field("security") String security);

    //登录
    @FormUrlEncoded
    @POST("/api/user/login")
    DataResponse<UserInfo> userLogin(@Field("userName") String userName,
                                     @Field("encrypt") String encrypt,
                                     @Field("deviceNo") String deviceNo,
                                     @Field("platform") int platform,
                                     @Field("os") String os,
                                     @Field("security") String security);

    //注册
    @FormUrlEncoded
    @POST("/api/user/signUp")
    DataResponse<UserInfo> userRegister(@Field("mobile") String mobile,
                                        @Field("encrypt") String encrypt,
                                        @Field("confirmEncrypt") String confirmEncrypt,
                                        @Field("gender") int gender,
                                        @Field("years") int years,
                                        @Field("nickName") String nickName,
                                        @Field("deviceNo") String deviceNo,
                                        @Field("platform") int platform,
                                        @Field("os") String os,
                                        @Field("security") String security);

    //展示别人的资料
    @FormUrlEncoded
    @POST("/api/user/getUser")
    DataResponse<CustomerCard.UserEntity> user(@Field("uid") long uid,
                                               @Field("token") String token,
                                               @Field("version") String version,
                                               @Field("targetUid") long targetUid,
                                               @Field("security") String security);

    //展示自己的资料
    @FormUrlEncoded
    @POST("/api/user/getUserProfile")
    DataResponse<UserInfo> userInfoRefresh(@Field("uid") long uid,
                                           @Field("token") String token,
                                           @Field("version") String version,
                                           @Field("security") String security);

    //忘记密码
    @FormUrlEncoded
    @POST("/api/user/findEncrypt")
    DataResponse<String> userForgetPassword(@Field("userName") String userName,
                                            @Field("firstEncrypt") String firstEncrypt,
                                            @Field("secondEncrypt") String secondEncrypt,
                                            @Field("security") String security);

    //修改密码
    @FormUrlEncoded
    @POST("/api/user/modifyEncrypt")
    DataResponse<String> userChangePassword(@Field("uid") long uid,
                                            @Field("token") String token,
                                            @Field("version") String version,
                                            @Field("userName") String userName,
                                            @Field("oldEncrypt") String oldEncrypt,
                                            @Field("firstEncrypt") String firstEncrypt,
                                            @Field("secondEncrypt") String secondEncrypt,
                                            @Field("security") String security);

    //给话题点赞
    @FormUrlEncoded
    @POST("/api/user/likes")
    DataResponse<String> userTagLikes(@Field("uid") long uid,
                                      @Field("token") String token,
                                      @Field("version") String version,
                                      @Field("tid") long tid,
                                      @Field("customerId") long customerId,
                                      @Field("security") String security);

    //返回用户点赞的话题
    @FormUrlEncoded
    @POST("/api/user/showUserTags")
    DataResponse<String> userShowTags(@Field("uid") long uid,
                                      @Field("token") String token,
                                      @Field("version") String version,
                                      @Field("security") String security);
}
