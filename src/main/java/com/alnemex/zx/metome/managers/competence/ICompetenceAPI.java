/*
 * Retrofit declaration of the single call that changes a cid's rights.
 */
package com.alnemex.zx.metome.managers.competence;

import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The method blocks and returns the parsed reply; besides the parameters in its Javadoc it also
 * sends version and security, which CompetenceManager fills from the request's getVersion and
 * getSign.
 */
public interface ICompetenceAPI {

    /**
     * 修改权限接口
     * @param uid 当前用户uid
     * @param token 当前用户token
     * @param cid 话题id
     * @param rights 改为什么权限
     * 请求url：/api/content/modifyRights
     */
    @FormUrlEncoded
    @POST("/api/content/modifyRights")
    DataResponse<String> competenceModifyContent(@Field("uid") long uid,
                                                              @Field("token") String token,
                                                              @Field("version") String version,
                                                              @Field("cid") long cid,
                                                              @Field("rights") int rights,
                                                              @Field("security") String security);

}
