/*
 * Requests a verification code for a mobile number and checks a code the user enters, each through
 * a blocking Retrofit call on ICodeAPI. Each request type has its own success event and error
 * event, posted through EventBusUtil with the original request inside so listeners can match them.
 * A reply counts as success only when HttpCode.verifyCode accepts the server's code. Failures
 * carry the server message or a fixed fallback text. The API proxy lives on the single instance
 * built by getInstance.
 */
package com.alnemex.zx.metome.managers.codes;

import android.content.Context;

import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

/**
 * 验证码管理类
 */
public class CodesManager {

    /**
     * Assigned only in getInstance; an instance made with the implicit constructor would have it
     * null.
     */
    private ICodeAPI mICodeApi;
    /**
     * The request classes take action as a plain int and forward it as the action form field
     * without checking it against these constants.
     */
    public static final int TYPE_SEND_CODE = 0;
    public static final int TYPE_VERIFY_CODE = 1;
    public static final int TYPE_FORGET_SEND_CODE = 2;
    private static CodesManager sInstance;

    /**
     * Lazily builds the singleton. The context matters only on the first call, which creates the
     * adapter, and is ignored afterwards; synchronized keeps two first callers from both building
     * one.
     */
    public static synchronized CodesManager getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new CodesManager();

            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mICodeApi = restAdapter.create(ICodeAPI.class);
        }

        return sInstance;
    }

    public static class SendCodeRequest extends BaseRequest {

        private int action;
        private String mobile;


        public int getAction() {
            return action;
        }

        public String getMobile() {
            return mobile;
        }



        public SendCodeRequest(int action,String mobile) {
            this.action = action;
            this.mobile = mobile;
        }
    }
    public static class SendCodeResponse extends BaseResponse {
        private DataResponse<String> dataResponse;

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }

        public SendCodeResponse(SendCodeRequest request, DataResponse<String> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }
    public static class SendCodeResponseError extends BaseResponseError {

        public SendCodeResponseError(String error, SendCodeRequest request) {
            super(error, request);
        }
    }
    /**
     * Calls sendCode with the action, the mobile number and the sign from BaseRequest, blocking
     * until the server replies or Retrofit throws. An accepted code yields a SendCodeResponse
     * holding the whole DataResponse<String>. Any other code yields a SendCodeResponseError with
     * the server message, which may be null.
     */
    public void onEventAsync(SendCodeRequest request) {
        DataResponse<String> response = null;
        try {
            response = mICodeApi.sendCode(request.getAction(), request.getMobile(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new SendCodeResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new SendCodeResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            // response is still null when sendCode itself threw, for example on a network failure,
            // so the fallback text is sent. Only a failure after the call returned can reuse the
            // server message.
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new SendCodeResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new SendCodeResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }


    public static class VerifyCodeRequest extends BaseRequest {

        /**
         * Sent together with mobile and verifyCode; nothing here checks that they match an earlier
         * SendCodeRequest.
         */
        private int action;
        private String mobile;
        private String verifyCode;


        public int getAction() {
            return action;
        }

        public String getMobile() {
            return mobile;
        }

        public String getVerifyCode() {
            return verifyCode;
        }


        public VerifyCodeRequest(int action,String mobile,String verifyCode) {
            this.action = action;
            this.mobile = mobile;
            this.verifyCode = verifyCode;
        }
    }
    public static class VerifyCodeResponse extends BaseResponse {
        private DataResponse<String> dataResponse;

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }

        public VerifyCodeResponse(VerifyCodeRequest request, DataResponse<String> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }
    public static class VerifyCodeResponseError extends BaseResponseError {

        public VerifyCodeResponseError(String error, VerifyCodeRequest request) {
            super(error, request);
        }
    }
    /**
     * Same flow as the send handler, but it calls verifyCode with the entered code as an extra
     * field. It answers with VerifyCode events, so listeners can tell the two kinds of reply
     * apart.
     */
    public void onEventAsync(VerifyCodeRequest request) {
        DataResponse<String> response = null;
        try {
            response = mICodeApi.verifyCode(request.getAction(), request.getMobile(), request.getVerifyCode(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new VerifyCodeResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new VerifyCodeResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new VerifyCodeResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new VerifyCodeResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }



}
