/*
 * Sends a user report about one IFeeling item and answers by event. A SendReportRequest carries
 * the item id, a reason code and an attachment string on top of the BaseRequest credentials.
 * onEventAsync passes them to IReportAPI.sendReport in one blocking call and posts
 * SendReportResponse on an accepted code or SendReportResponseError otherwise. The proxy is
 * created in getInstance, which must run before the handler.
 */
package com.alnemex.zx.metome.managers.report;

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
 *    发送举报管理类
 */
public class ReportManager {

    private static ReportManager sInstance;
    private IReportAPI mIReportApi;
    /**
     * Reason codes sent as the reason form field: 1 advertising, 2 pornography, 3 other;
     * SendReportRequest does not check that a value is one of them.
     */
    public static final int REPORT_TYPE_REASON_ADVERTISING = 1;
    public static final int REPORT_TYPE_REASON_PORNOGRAPHY = 2;
    public static final int REPORT_TYPE_REASON_OTHER = 3;


    public static class SendReportRequest extends BaseRequest {
        //要举报的IFeeling的id
        private long cid;
        //举报的类型
        private int reason;
        //举报的附加信息
        private String attachment;

        public long getCid() {
            return cid;
        }

        public int getReason() {
            return reason;
        }

        public String getAttachment() {
            return attachment;
        }

        public SendReportRequest(long cid, int reason,String attachment) {
            this.cid = cid;
            this.reason = reason;
            this.attachment=attachment;
        }

    }

    public static class SendReportResponse extends BaseResponse {
        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public SendReportResponse(SendReportRequest reportRequest, DataResponse<String> response) {
            super(reportRequest);
            this.response = response;
        }
    }

    public static class SendReportResponseError extends BaseResponseError {
        public SendReportResponseError(String error, SendReportRequest request) {
            super(error, request);
        }
    }

    /**
     * Lazy, synchronized singleton; only the first call's context is used to build the Retrofit
     * proxy.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReportManager();
            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mIReportApi = restAdapter.create(IReportAPI.class);
        }
        return sInstance;
    }

    /**
     * 发送举报信息
     * @param request 举报请求
     */
    public void onEventAsync(SendReportRequest request) {
        // Kept outside the try so the catch can reuse the server message when the failure came
        // after the call returned; if sendReport itself throws, r is null and the fixed fallback
        // text is sent.
        DataResponse<String> r = null;
        try {
            // Argument order must match IReportAPI.sendReport: uid, token, version, cid, reason,
            // attachment, then sign.
            r = mIReportApi.sendReport(request.getUid(), request.getToken(), request.getVersion(),request.getCid(), request.getReason(),request.getAttachment(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new SendReportResponse(request,r));
            } else {
                EventBusUtil.sendEvent(new SendReportResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null)
                EventBusUtil.sendEvent(new SendReportResponseError(r.getMessage(), request));
            else
                EventBusUtil.sendEvent(new SendReportResponseError("服务器开小差了，请稍后再试", request));
        }
    }
}
