/*
 * Serves UserContentLikeRequest events with a blocking call to the like endpoint and replies on
 * the event bus with a success or error event. A synchronized lazy singleton holds the ILikeAPI
 * proxy, which is built from RestClient's adapter on the first getInstance call. The request's
 * index passes unchanged into the success event.
 */
package com.alnemex.zx.metome.managers.like;

import android.content.Context;

import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

public class LikeManager {
    private ILikeAPI mILikeApi;

    private static LikeManager sInstance;

    public static synchronized LikeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LikeManager();

            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mILikeApi = restAdapter.create(ILikeAPI.class);

        }
        return sInstance;
    }

    /**
     * A code accepted by HttpCode.verifyCode posts the response plus the request's index, and any
     * other code posts the server message as an error. In the catch, r is null when the call
     * itself throws, so the fixed fallback text is sent; otherwise the server message is used if
     * present.
     */
    public void onEventAsync(UserContentLikeRequest request) {
        DataResponse<String>  r = null;
        try {
            r = mILikeApi.userContentLike(request.getUid(), request.getToken(), request.getVersion(), request
                    .getCid(), request.getAction(), request.getSign());
            if(HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserContentLikeResponse(request,r,request.getIndex()));
            }else{
                EventBusUtil.sendEvent(new UserContentLikeResponseError(r.getMessage(),request));
            }
        } catch (Throwable e) {
            if(r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserContentLikeResponseError(r.getMessage(),request));
            }else{
                EventBusUtil.sendEvent(new UserContentLikeResponseError("服务器开小差了，请稍后再试",request));
            }

        }
    }


    public static class UserContentLikeResponseError extends BaseResponseError{

        public UserContentLikeResponseError(String error, UserContentLikeRequest request) {
            super(error, request);
        }
    }

    public static class UserContentLikeResponse extends BaseResponse {
        private DataResponse<String> response;
        private long index;

        public DataResponse<String> getResponse() {
            return response;
        }

        public long getIndex() {
            return index;
        }

        public UserContentLikeResponse(UserContentLikeRequest request, DataResponse<String> response,long index) {
            super(request);
            this.response = response;
            this.index = index;
        }
    }

    public static class UserContentLikeRequest extends BaseRequest {

        /**
         * The constructor stores any action other than ACTION_LIKE as ACTION_UNLIKE, so only 0 or
         * 1 reaches the server.
         */
        public static final int ACTION_LIKE = 0;
        public static final int ACTION_UNLIKE = 1;

        private long cid;
        private int action;

        private long index;

        public long getCid() {
            return cid;
        }

        public int getAction() {
            return action;
        }

        public long getIndex() {
            return index;
        }

        public UserContentLikeRequest(long cid,int action,long index) {
            this.cid = cid;
            // For example, action 0 stays 0, while 1, 2 or -1 all become 1.
            this.action = action == ACTION_LIKE ? ACTION_LIKE : ACTION_UNLIKE;

            this.index = index;
        }
    }

}
