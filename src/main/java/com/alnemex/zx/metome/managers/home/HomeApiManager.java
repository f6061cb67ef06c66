/*
 * Serves the five home-feed requests, each through a blocking call on the IHomeAPI proxy held in
 * the inherited mApi. Every onEventAsync overload follows one pattern: call the endpoint, check
 * the body's code with HttpCode.verifyCode, then post a typed success or error event that carries
 * the request. Before posting success, the latest, hot, following and activity handlers write the
 * user entries of one or two result lists into UserDataDaoImpl; the special handler skips caching.
 * An SQLException from the cache is logged and does not stop the success event.
 */
package com.alnemex.zx.metome.managers.home;

import android.content.Context;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.managers.base.BaseApiManager;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;

import java.sql.SQLException;

/**
 * Description:HomeApiManager
 */
public class HomeApiManager extends BaseApiManager{

    private static HomeApiManager sIns;

    /**
     * Lazily creates the single manager. Only the first Context reaches the base class; later ones
     * are ignored.
     */
    public static HomeApiManager getInstance(Context context){
        if (sIns==null){
            sIns=new HomeApiManager(context);
        }
        return sIns;
    }

    /**
     * Private, so getInstance is the only way to get a manager. The base class receives
     * IHomeAPI.class, and mApi, cast to IHomeAPI below, is inherited from it.
     */
    private HomeApiManager(Context context){
        super(context, IHomeAPI.class);
    }

    public void onEventAsync(LatestDataRequest request) {
        DataResponse<SquareDataResults> dataResponse = null;
        try {
            // The cast relies on the base class having built mApi from IHomeAPI.class.
            dataResponse = ((IHomeAPI)mApi).getLatest(request.getUid(),request.getToken(),request.getVersion(),request.getSinceId(),request.getSign());
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                try {
                    // The latest handler caches the hottest-content list of the result. A null
                    // result throws outside the inner catch and reaches the outer one, which posts
                    // an error event instead of success.
                    UserDataDaoImpl.getInstance().addUserDataCacheList(dataResponse.getResult().getHottestContentData());
                } catch (SQLException e) {
                    LogUtil.e("UserDataDaoImpl","SQLException",e);
                }
                EventBusUtil.sendEvent(new LatestDataResponse(request,dataResponse));

            } else {
                // A rejected code forwards the server's message unchanged.
                EventBusUtil.sendEvent(new LatestDataResponseError(dataResponse.getMessage(),request));
            }
        } catch (Throwable e) {
            // dataResponse is null when the call itself threw, and in that case the fixed fallback
            // text is sent.
            if (dataResponse!=null&&dataResponse.getMessage()!=null){
                EventBusUtil.sendEvent(new LatestDataResponseError(dataResponse.getMessage(),request));
            }else {
                EventBusUtil.sendEvent(new LatestDataResponseError("服务器开小差了，请稍后再试",request));
            }
        }
    }


    public void onEventAsync(HotDataRequest request) {
        DataResponse<SquareDataResults> dataResponse = null;
        try {
            // Same pattern as the latest handler, but against the hottest endpoint.
            dataResponse = ((IHomeAPI)mApi).getHot(request.getUid(),request.getToken(),request.getVersion(),request.getSinceId(),request.getSign());
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                try {
                    // The hottest-content and activity lists are cached in separate try blocks, so
                    // an SQLException in the first still lets the second run.
                    UserDataDaoImpl.getInstance().addUserDataCacheList(dataResponse.getResult().getHottestContentData());
                } catch (SQLException e) {
                    LogUtil.e("UserDataDaoImpl","SQLException",e);
                }
                try {
                    UserDataDaoImpl.getInstance().addUserDataCacheList(dataResponse.getResult().getActivityData());
                } catch (SQLException e) {
                    LogUtil.e("UserDataDaoImpl","SQLException",e);
                }
                EventBusUtil.sendEvent(new HotDataResponse(request,dataResponse));
            } else {
                EventBusUtil.sendEvent(new HotDataResponseError(dataResponse.getMessage(),request));
            }
        } catch (Throwable e) {
            if (dataResponse!=null&&dataResponse.getMessage()!=null){
                EventBusUtil.sendEvent(new HotDataResponseError(dataResponse.getMessage(),request));
            }else {
                EventBusUtil.sendEvent(new HotDataResponseError("服务器开小差了，请稍后再试",request));
            }
        }
    }


    public void onEventAsync(FollowingDataRequest request) {
        DataResponse<SquareDataResults> dataResponse = null;
        try {
            // For the following feed, the attention list is the one that gets cached.
            dataResponse = ((IHomeAPI)mApi).getFollowing(request.getUid(),request.getToken(),request.getVersion(),request.getSinceId(),request.getSign());
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                try {
                    // An SQLException here is logged under the UserDataDaoImpl tag, and the
                    // success event still follows.
                    UserDataDaoImpl.getInstance().addUserDataCacheList(dataResponse.getResult().getAttentionData());
                } catch (SQLException e) {
                    LogUtil.e("UserDataDaoImpl","SQLException",e);
                }
                EventBusUtil.sendEvent(new FollowingDataResponse(request,dataResponse));
            } else {
                EventBusUtil.sendEvent(new FollowingDataResponseError(dataResponse.getMessage(),request));
            }
        } catch (Throwable e) {
            if (dataResponse!=null&&dataResponse.getMessage()!=null){
                EventBusUtil.sendEvent(new FollowingDataResponseError(dataResponse.getMessage(),request));
            }else {
                EventBusUtil.sendEvent(new FollowingDataResponseError("服务器开小差了，请稍后再试",request));
            }
        }
    }


    public void onEventAsync(ActivityDataRequest request) {
        DataResponse<SquareDataResults> dataResponse = null;
        try {
            // For the activity feed, only the activity list is cached.
            dataResponse = ((IHomeAPI)mApi).getActivity(request.getUid(),request.getToken(),request.getVersion(),request.getSinceId(),request.getSign());
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                try {
                    UserDataDaoImpl.getInstance().addUserDataCacheList(dataResponse.getResult().getActivityData());
                } catch (SQLException e) {
                    LogUtil.e("UserDataDaoImpl","SQLException",e);
                }
                EventBusUtil.sendEvent(new ActivityDataResponse(request,dataResponse));
            } else {
                EventBusUtil.sendEvent(new ActivityDataResponseError(dataResponse.getMessage(),request));
            }
        } catch (Throwable e) {
            if (dataResponse!=null&&dataResponse.getMessage()!=null){
                EventBusUtil.sendEvent(new ActivityDataResponseError(dataResponse.getMessage(),request));
            }else {
                EventBusUtil.sendEvent(new ActivityDataResponseError("服务器开小差了，请稍后再试",request));
            }
        }
    }

    /**
     * Unlike the other handlers, this one sends emotion in place of sinceId and writes nothing to
     * the cache. It posts the event straight after the code check.
     */
    public void onEventAsync(SpecialDataRequest request) {
        DataResponse<SquareDataResults> dataResponse = null;
        try {
            dataResponse = ((IHomeAPI)mApi).getSpecial(request.getUid(),request.getToken(),request.getVersion(),request.getEmotion(),request.getSign());
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                EventBusUtil.sendEvent(new SpecialDataResponse(request,dataResponse));
            } else {
                EventBusUtil.sendEvent(new SpecialDataResponseError(dataResponse.getMessage(),request));
            }
        } catch (Throwable e) {
            // Same fallback rule: the server message when a body arrived, the fixed text
            // otherwise.
            if (dataResponse!=null&&dataResponse.getMessage()!=null){
                EventBusUtil.sendEvent(new SpecialDataResponseError(dataResponse.getMessage(),request));
            }else {
                EventBusUtil.sendEvent(new SpecialDataResponseError("服务器开小差了，请稍后再试",request));
            }
        }
    }

}
