/*
 * Handles following or unfollowing a user and fetching a follow list, each through a blocking
 * Retrofit call whose outcome is posted as an event. A single manager built by getInstance holds
 * the IFollowAPI proxy used by both onEventAsync overloads. Success events wrap the full
 * DataResponse and the request; error events carry a message and the request. After a successful
 * list fetch, each returned entry is also written to the local user data cache.
 */
package com.alnemex.zx.metome.managers.follow;

import android.content.Context;

import com.alnemex.zx.metome.bean.follow.FollowList;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import java.sql.SQLException;

import retrofit.RestAdapter;

/**
 * Description:FollowManager
 */
public class FollowManager {

    private static FollowManager sInstance;
    private IFollowAPI mIFollowApi;


    /**
     * Synchronized lazy creation; only the first caller's Context is used to build the proxy.
     */
    public synchronized static FollowManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FollowManager();
            RestAdapter adapter= RestClient.getInstance().getAdapter(context);
            sInstance.mIFollowApi =adapter.create(IFollowAPI.class);
        }

        return sInstance;
    }

    /**
     * Sends targetUid and action to the follow endpoint. The request's index is not sent; it is
     * copied into the success event so the subscriber receives it back.
     */
    public void onEventAsync(UserFollowRequest request) {
        DataResponse<String> dataResponse = null;
        try {
            dataResponse = mIFollowApi.userFollow(request.getUid(),request.getToken(),request.getVersion(),
                    request.getTargetUid(),request.getAction(),
                    request.getSign());
            // verifyCode on the body's code decides success. A failed code forwards the server's
            // message.
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                EventBusUtil.sendEvent(new UserFollowResponse(request,dataResponse,request.getIndex()));
            } else {
                EventBusUtil.sendEvent(new UserFollowResponseError(dataResponse.getMessage(),request));
            }
        } catch (Throwable e) {
            // When the call threw before a body arrived, dataResponse is null, so the fixed
            // fallback text is used.
            if (dataResponse!=null&&dataResponse.getMessage()!=null){
                EventBusUtil.sendEvent(new UserFollowResponseError(dataResponse.getMessage(),request));
            }else {
                EventBusUtil.sendEvent(new UserFollowResponseError("服务器开小差了，请稍后再试",request));
            }
        }
    }


    /**
     * Passes sinceId before customerId, matching the parameter order of IFollowAPI.userFollowList.
     */
    public void onEventAsync(UserFollowListRequest request) {
        DataResponse<FollowList> dataResponse = null;
        try {
            dataResponse = mIFollowApi.userFollowList(request.getUid(),request.getToken(),request.getVersion(),
                    request.getSinceId(),request.getCustomerId(),
                    request.getSign());
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                // The success event is posted before caching, so subscribers may see the list
                // before the cache holds its entries.
                EventBusUtil.sendEvent(new UserFollowListResponse(request,dataResponse));
                try {
                    // Each entry becomes a UserDataCache of uid, avatar, nickname and follow flag.
                    // An SQLException stops the loop at the failing entry and is only printed.
                    // Other exceptions here, such as a null result list, reach the outer catch and
                    // post an error event even though the success event was already sent.
                    for (FollowList.ResultEntity resultEntity:dataResponse.getResult().getResult()){
                        UserDataDaoImpl.getInstance()
                                .addUserDataCache(new UserDataCache(resultEntity.getUid(),
                                        resultEntity.getAvatar(),resultEntity.getNickName(),resultEntity.getIsFollowed()));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            } else {
                EventBusUtil.sendEvent(new UserFollowListResponseError(dataResponse.getMessage(),request));
            }
        } catch (Throwable e) {
            // Same fallback rule as the follow handler: the server message if a body exists, the
            // fixed text otherwise.
            if (dataResponse!=null&&dataResponse.getMessage()!=null){
                EventBusUtil.sendEvent(new UserFollowListResponseError(dataResponse.getMessage(),request));
            }else {
                EventBusUtil.sendEvent(new UserFollowListResponseError("服务器开小差了，请稍后再试",request));
            }
        }
    }

    public static class UserFollowRequest extends BaseRequest{
        /**
         * These values are sent unchanged as the action form field: 0 follows, 1 cancels.
         */
        public static final int ACTION_FOLLOW=0;
        public static final int ACTION_CANCEL_FOLLOW=1;
        private long targetUid;
        private int action;
        /**
         * Not sent to the server; it is echoed back through UserFollowResponse.getIndex.
         */
        private long index;

        public long getTargetUid() {
            return targetUid;
        }

        public int getAction() {
            return action;
        }

        public long getIndex() {
            return index;
        }

        public UserFollowRequest(long targetUid, int action,long index) {
            this.targetUid = targetUid;
            this.action = action;
            this.index=index;
        }
    }

    public static class UserFollowListRequest extends BaseRequest{
        private long sinceId;
        private long customerId;

        public long getSinceId() {
            return sinceId;
        }

        public long getCustomerId() {
            return customerId;
        }

        /**
         * uId is stored as customerId, which is distinct from the uid inherited from BaseRequest.
         */
        public UserFollowListRequest(long uId, long sinceId) {
            this.sinceId = sinceId;
            this.customerId = uId;
        }
    }

    public static class UserFollowResponseError extends BaseResponseError{

        public UserFollowResponseError(String message, UserFollowRequest baseRequest) {
            super(message, baseRequest);
        }
    }

    public static class UserFollowListResponseError extends BaseResponseError{

        public UserFollowListResponseError(String message, UserFollowListRequest baseRequest) {
            super(message, baseRequest);
        }
    }

    public static class UserFollowResponse extends BaseResponse{

        private DataResponse<String> response;
        /**
         * Copied from UserFollowRequest.getIndex by the follow handler.
         */
        private long index;
        public DataResponse<String> getResponse() {
            return response;
        }

        public long getIndex() {
            return index;
        }

        public UserFollowResponse(UserFollowRequest baseRequest, DataResponse<String> response,long index) {
            super(baseRequest);
            this.response=response;
            this.index=index;
        }
    }


    public static class UserFollowListResponse extends BaseResponse{

        private DataResponse<FollowList> response;

        public DataResponse<FollowList> getResponse() {
            return response;
        }

        public UserFollowListResponse(UserFollowListRequest baseRequest, DataResponse<FollowList> response) {
            super(baseRequest);
            this.response=response;
        }
    }

}
