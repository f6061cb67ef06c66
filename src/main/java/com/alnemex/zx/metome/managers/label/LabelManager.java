/*
 * Turns label request events into blocking Retrofit calls and answers each one with a success or
 * error event on the event bus. A lazily built singleton holds one ILabelAPI proxy. Each
 * onEventAsync overload reads its request's fields, calls the matching endpoint, checks the
 * returned code with HttpCode.verifyCode and posts the response or error type for that request.
 * The nested request, response and error classes are the event types these handlers consume and
 * emit, and every response and error keeps a reference to its request.
 */
package com.alnemex.zx.metome.managers.label;

import android.content.Context;

import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

public class LabelManager {
    private ILabelAPI mILabelApi;

    private static LabelManager sInstance;

    /**
     * Synchronized so that concurrent first calls build only one instance. The context is used
     * only on the first call, to obtain the RestAdapter; later calls ignore it and return the
     * existing instance.
     */
    public static synchronized LabelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LabelManager();

            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mILabelApi = restAdapter.create(ILabelAPI.class);

        }
        return sInstance;
    }

    /**
     * The Retrofit call runs synchronously and blocks the calling thread until the server answers
     * or the call throws. A passing code posts SetContentLabelResponse with the whole
     * DataResponse, and any other code posts SetContentLabelResponseError with the server message.
     */
    public void onEventAsync(SetContentLabelRequest request) {
        DataResponse<String>  r = null;
        try {
            r = mILabelApi.setContentLabel(request.getUid(), request.getToken(), request.getVersion(), request.getTag(), request
                    .getCid(), request.getCustomerId(),request.getSign());

            if(HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new SetContentLabelResponse(request,r));
            }else{
                EventBusUtil.sendEvent(new SetContentLabelResponseError(r.getMessage(),request));
            }
        } catch (Throwable e) {
            // r is still null when the network call itself throws, so the fixed fallback text is
            // sent. r is non-null only when the failure comes later, such as in verifyCode or
            // while posting, and then its message is used if present.
            if(r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new SetContentLabelResponseError(r.getMessage(),request));
            }else{
                EventBusUtil.sendEvent(new SetContentLabelResponseError("服务器开小差了，请稍后再试",request));
            }

        }
    }
    /**
     * Same flow as the content-label writer, reading labels for one cid. The request carries no
     * tag, so only cid is sent beyond the common fields and the signature.
     */
    public void onEventAsync(GetContentLabelRequest request) {
        DataResponse<String>  r = null;
        try {
            r = mILabelApi.getContentLabel(request.getUid(), request.getToken(), request.getVersion(), request
                    .getCid(),request.getSign());

            if(HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new GetContentLabelResponse(request,r));
            }else{
                EventBusUtil.sendEvent(new GetContentLabelResponseError(r.getMessage(),request));
            }
        } catch (Throwable e) {
            if(r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new GetContentLabelResponseError(r.getMessage(),request));
            }else{
                EventBusUtil.sendEvent(new GetContentLabelResponseError("服务器开小差了，请稍后再试",request));
            }

        }
    }
    /**
     * Same flow for user labels, with tag, targetUid and fromUid taken from UserLabelRequest and
     * reported through UserLabelResponse or UserLabelResponseError.
     */
    public void onEventAsync(UserLabelRequest request) {
        DataResponse<String>  r = null;
        try {
            r = mILabelApi.setUserLabel(request.getUid(), request.getToken(), request.getVersion(), request
                    .getTag(),request.getTargetUid(), request.getFromUid(),request.getSign());

            if(HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserLabelResponse(request,r));
            }else{
                EventBusUtil.sendEvent(new UserLabelResponseError(r.getMessage(),request));
            }
        } catch (Throwable e) {
            if(r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserLabelResponseError(r.getMessage(),request));
            }else{
                EventBusUtil.sendEvent(new UserLabelResponseError("服务器开小差了，请稍后再试",request));
            }

        }
    }


    /**
     * Error events carry a message and the failed request; the message is either the server's own
     * or the fixed fallback text.
     */
    public static class SetContentLabelResponseError extends BaseResponseError{

        public SetContentLabelResponseError(String error, SetContentLabelRequest request) {
            super(error, request);
        }
    }
    public static class GetContentLabelResponseError extends BaseResponseError{

        public GetContentLabelResponseError(String error, GetContentLabelRequest request) {
            super(error, request);
        }
    }
    public static class UserLabelResponseError extends BaseResponseError{

        public UserLabelResponseError(String error, UserLabelRequest request) {
            super(error, request);
        }
    }

    /**
     * Success events keep the DataResponse as received, so subscribers read its payload and
     * message themselves.
     */
    public static class SetContentLabelResponse extends BaseResponse {
        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public SetContentLabelResponse(SetContentLabelRequest request,DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }
    public static class GetContentLabelResponse extends BaseResponse {
        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public GetContentLabelResponse(GetContentLabelRequest request,DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }
    public static class UserLabelResponse extends BaseResponse {
        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public UserLabelResponse(UserLabelRequest request,DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    /**
     * Only the label-specific fields come from this constructor. uid, token, version and sign are
     * read through BaseRequest getters.
     */
    public static class SetContentLabelRequest extends BaseRequest {
        private String tag;
        private long cid;
        private long customerId;

        public String getTag() {
            return tag;
        }

        public long getCid() {
            return cid;
        }

        public long getCustomerId() {
            return customerId;
        }

        public SetContentLabelRequest(String tag, long cid, long customerId) {
            this.tag = tag;
            this.cid = cid;
            this.customerId = customerId;
        }
    }
    public static class GetContentLabelRequest extends BaseRequest {
         private long cid;

        public long getCid() {
            return cid;
        }

        public GetContentLabelRequest(long cid) {

            this.cid = cid;
        }
    }
    /**
     * fromUid is its own argument and is sent separately from the uid that BaseRequest supplies.
     */
    public static class UserLabelRequest extends BaseRequest {

        private String tag;
        private long targetUid;
        private long fromUid;
        public String getTag() {
            return tag;
        }

        public long getTargetUid() {
            return targetUid;
        }

        public long getFromUid() {
            return fromUid;
        }

        public UserLabelRequest(String tag,long targetUid, long fromUid) {
            this.tag = tag;
            this.targetUid = targetUid;
            this.fromUid = fromUid;
        }
    }



}
