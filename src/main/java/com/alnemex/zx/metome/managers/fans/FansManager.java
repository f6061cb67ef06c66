/*
 * Fetches a user's fan list over a blocking Retrofit call and reports the outcome as events.
 * getInstance builds one shared manager whose API proxy comes from the RestClient adapter.
 * onEventAsync takes a UserFansListRequest, calls the endpoint, and posts one of two events, each
 * paired with the originating request: a UserFansListResponse carrying the whole DataResponse, or
 * a UserFansListResponseError carrying a message.
 */
package com.alnemex.zx.metome.managers.fans;

import android.content.Context;

import com.alnemex.zx.metome.bean.fans.FansList;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

/**
 * Description:FansManager
 */
public class FansManager {

    private static FansManager sInstance;
    private IFansAPI mIFansApi;

    /**
     * Synchronized, so only one instance and proxy are created. The Context is used only on the
     * first call; later ones are ignored.
     */
    public synchronized static FansManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FansManager();
            RestAdapter adapter= RestClient.getInstance().getAdapter(context);
            sInstance.mIFansApi=adapter.create(IFansAPI.class);
        }

        return sInstance;
    }


    /**
     * Runs the network call on the calling thread. Any Throwable, such as a non-success HTTP
     * status raised by Retrofit or a null body, is caught and turned into an error event instead
     * of propagating.
     */
    public void onEventAsync(UserFansListRequest request) {
        DataResponse<FansList> dataResponse = null;
        try {
            dataResponse = mIFansApi.userFansList(request.getUid(),request.getToken(),request.getVersion(),
                    request.getCustomerId(),request.getSinceId(),
                    request.getSign());
            // HttpCode.verifyCode on the body's code decides success, not the HTTP status. When
            // the code is rejected, the server's own message is forwarded.
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                EventBusUtil.sendEvent(new UserFansListResponse(request,dataResponse));
            } else {
                EventBusUtil.sendEvent(new UserFansListResponseError(dataResponse.getMessage(),request));
            }
        } catch (Throwable e) {
            // dataResponse is still null when the call itself threw. The server message is used
            // only if a body arrived; otherwise the fixed fallback text is sent.
            if (dataResponse!=null&&dataResponse.getMessage()!=null){
                EventBusUtil.sendEvent(new UserFansListResponseError(dataResponse.getMessage(),request));
            }else {
                EventBusUtil.sendEvent(new UserFansListResponseError("服务器开小差了，请稍后再试",request));
            }
        }
    }


    public static class UserFansListRequest extends BaseRequest{
        private long sinceId;
        private long customerId;

        public long getSinceId() {
            return sinceId;
        }

        public long getCustomerId() {
            return customerId;
        }

        /**
         * The uId argument is stored as customerId, which is separate from the uid inherited from
         * BaseRequest that is sent alongside it.
         */
        public UserFansListRequest(long uId, long sinceId) {
            this.sinceId = sinceId;
            this.customerId = uId;
        }
    }

    public static class UserFansListResponseError extends BaseResponseError{

        public UserFansListResponseError(String message, UserFansListRequest baseRequest) {
            super(message, baseRequest);
        }
    }

    public static class UserFansListResponse extends BaseResponse{

        private DataResponse<FansList> response;

        public DataResponse<FansList> getResponse() {
            return response;
        }

        public UserFansListResponse(UserFansListRequest baseRequest, DataResponse<FansList> response) {
            super(baseRequest);
            this.response=response;
        }
    }


}
