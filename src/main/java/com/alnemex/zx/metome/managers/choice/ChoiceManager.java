/*
 * Turns three kinds of request events into blocking Retrofit calls on the IChoiceAPI endpoints,
 * and answers each with a matching success or error event. Each request type pairs with its own
 * response type and error type, and both carry the original request so a listener can match a
 * reply to what it asked. Every handler follows the same path: it calls the API with the
 * BaseRequest credentials plus sinceId, passes the returned code to HttpCode.verifyCode, and posts
 * the outcome through EventBusUtil. A single lazily built instance holds the API proxy.
 */
package com.alnemex.zx.metome.managers.choice;

import android.content.Context;

import com.alnemex.zx.metome.bean.Results;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

public class ChoiceManager {

    /**
     * Retrofit proxy for IChoiceAPI, assigned only inside getInstance; an instance made with the
     * implicit constructor would have it null, so instances must come from getInstance.
     */
    private IChoiceAPI mChoiceApi;

    private static ChoiceManager sInstance;

    /**
     * Builds the singleton on the first call, using the given context to get the RestClient
     * adapter; later calls ignore the context argument. Because the method is synchronized, a
     * second caller waits until mChoiceApi has been assigned rather than getting a half-built
     * instance.
     */
    public static synchronized ChoiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChoiceManager();

            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mChoiceApi = restAdapter.create(IChoiceAPI.class);
        }
        return sInstance;
    }

    /**
     * 精选-编辑推荐数据
     */
    public static class ChoiceFirstRequest extends BaseRequest {
        /**
         * Sent as the sinceId form field; the manager passes it through without checking its
         * value.
         */
        private long sinceId;

        public long getSinceId() {
            return sinceId;
        }

        public ChoiceFirstRequest(long sinceId) {
            this.sinceId = sinceId;
        }
    }


    /**
     * 精选-编辑推荐完成
     */
    public static class ChoiceFirstResponse extends BaseResponse {
        /**
         * Keeps the whole server envelope, so a listener reads the code, the message and the
         * Results payload from this one object.
         */
        private DataResponse<Results> response;

        public DataResponse<Results> getResponse() {
            return response;
        }

        public ChoiceFirstResponse(ChoiceFirstRequest request, DataResponse<Results> response) {
            super(request);
            this.response = response;
        }
    }

    /**
     * 精选-编辑推荐错误
     */
    public static class ChoiceFirstResponseError extends BaseResponseError {
        public ChoiceFirstResponseError(String error, ChoiceFirstRequest request) {
            super(error, request);
        }
    }

    /**
     * Handles a ChoiceFirstRequest by calling getChoiceFirst synchronously, so the calling thread
     * blocks until the server answers or Retrofit throws. A response whose code
     * HttpCode.verifyCode accepts becomes a ChoiceFirstResponse. Any other code becomes a
     * ChoiceFirstResponseError carrying the server message, which may be null.
     */
    public void onEventAsync(ChoiceFirstRequest request) {
        // Declared before the try so the catch block can tell whether the call returned; it stays
        // null when getChoiceFirst itself throws.
        DataResponse<Results> response = null;
        try {
            response = mChoiceApi.getChoiceFirst(request.getUid(), request.getToken(), request.getVersion(), request.getSinceId(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new ChoiceFirstResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new ChoiceFirstResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            // When the call never returned, response is null and the fixed fallback text is sent.
            // When a later step threw, the server message is reused if there is one. For example,
            // a network failure leaves response null, so the listener gets the fallback string.
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new ChoiceFirstResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new ChoiceFirstResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * 精选-编辑推荐
     */
    public static class EditorChoiceMoreRequest extends BaseRequest {
        private long sinceId;

        public long getSinceId() {
            return sinceId;
        }

        public EditorChoiceMoreRequest(long sinceId) {
            this.sinceId = sinceId;
        }
    }

    /**
     * 精选-编辑推荐完成
     */
    public static class EditorChoiceMoreResponse extends BaseResponse {
        private DataResponse<Results> response;

        public DataResponse<Results> getResponse() {
            return response;
        }

        public EditorChoiceMoreResponse(EditorChoiceMoreRequest request, DataResponse<Results> response) {
            super(request);
            this.response = response;
        }
    }

    /**
     * 精选-编辑推荐错误
     */
    public static class EditorChoiceMoreResponseError extends BaseResponseError {
        public EditorChoiceMoreResponseError(String error, EditorChoiceMoreRequest request) {
            super(error, request);
        }
    }

    /**
     * Same flow as the ChoiceFirstRequest handler, but it calls getEditorChoiceMore and answers
     * with EditorChoiceMore events. A listener can therefore tell these replies from the others
     * even though all three carry DataResponse<Results>.
     */
    public void onEventAsync(EditorChoiceMoreRequest request) {
        DataResponse<Results> response = null;
        try {
            response = mChoiceApi.getEditorChoiceMore(request.getUid(), request.getToken(), request.getVersion(), request.getSinceId(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new EditorChoiceMoreResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new EditorChoiceMoreResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new EditorChoiceMoreResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new EditorChoiceMoreResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * 精选-详情更多
     */
    public static class ChoiceContentRequest extends BaseRequest {
        private long sinceId;

        public long getSinceId() {
            return sinceId;
        }

        public ChoiceContentRequest(long sinceId) {
            this.sinceId = sinceId;
        }
    }

    /**
     * 精选-详情更多 ok
     */
    public static class ChoiceContentResponse extends BaseResponse {
        private DataResponse<Results> response;

        public DataResponse<Results> getResponse() {
            return response;
        }

        public ChoiceContentResponse(ChoiceContentRequest request, DataResponse<Results> response) {
            super(request);
            this.response = response;
        }
    }

    /**
     * 精选-详情更多 error
     */
    public static class ChoiceContentResponseError extends BaseResponseError {
        public ChoiceContentResponseError(String error, ChoiceContentRequest request) {
            super(error, request);
        }
    }

    /**
     * Same flow again, against getChoiceContent. The three handlers are written out separately, so
     * a change to one does not reach the other two.
     */
    public void onEventAsync(ChoiceContentRequest request) {
        DataResponse<Results> response = null;
        try {
            response = mChoiceApi.getChoiceContent(request.getUid(), request.getToken(), request.getVersion(), request.getSinceId(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new ChoiceContentResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new ChoiceContentResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new ChoiceContentResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new ChoiceContentResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

}
