/*
 * Handles the reminder side of IFeeling: fetching the unread-count tips, fetching the notice list
 * after a given id, and clearing the unread count, plus keeping a saved copy of the notice list.
 * Each request type is a BaseRequest subclass handed to a matching onEventAsync overload. That
 * overload calls IRemindAPI through a Retrofit proxy and answers by posting either a response
 * event that wraps the DataResponse or an error event that carries a message. The proxy is built
 * once in getInstance, so that must run before any handler. The saved notice list lives both in a
 * static field and in a preferences file, kept in step by saveNewsNoticeList and
 * readNewsNoticeList.
 */
package com.alnemex.zx.metome.managers.remind;

import android.content.Context;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.IFeelingLableNumberTipResults;
import com.alnemex.zx.metome.bean.IFeelingLableResults;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;

import retrofit.RestAdapter;

/**
 *    IFeeling的消息提示管理类
 */
public class RemindManager {
    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static RemindManager sInstance;
    /**
     * Retrofit proxy for IRemindAPI; it stays null until getInstance has run, and every
     * onEventAsync handler dereferences it.
     */
    private IRemindAPI mIRemindApi;
    /**
     * Name of the preferences file used for the saved notice list; saving null clears this whole
     * file, not just one key.
     */
    private static final String SAVE_REMIND_DATA = "save_remind_data";
    /**
     * Key under which the notice list object is stored in that file.
     */
    private static final String SAVE_KEY_NOTICE_LIST = "save_key_notice_list";

    /**
     * Request event for the notice list; uid, token, version and sign come from BaseRequest, and
     * sinceId is sent as the sinceId form field.
     */
    public static class NewsNoticeRequest extends BaseRequest {
        private long sinceId;

        public long getSinceId() {
            return sinceId;
        }

        public NewsNoticeRequest(long sinceId) {
            this.sinceId = sinceId;
        }
    }

    /**
     * Success event posted when the notice call returns a code accepted by HttpCode.verifyCode; it
     * keeps the original request so a listener can match the reply to what it asked.
     */
    public static class NewsNoticeResponse extends BaseResponse {
        private DataResponse<IFeelingLableResults> response;

        public DataResponse<IFeelingLableResults> getResponse() {
            return response;
        }

        public NewsNoticeResponse(NewsNoticeRequest request, DataResponse<IFeelingLableResults> response) {
            super(request);
            this.response = response;
        }
    }

    public static class NewsNoticeResponseError extends BaseResponseError {
        public NewsNoticeResponseError(String error, NewsNoticeRequest request) {
            super(error, request);
        }
    }

    public static class NewsNumberRequest extends BaseRequest {
    }

    public static class NewsNumberResponse extends BaseResponse {
        private DataResponse<IFeelingLableNumberTipResults> response;

        public DataResponse<IFeelingLableNumberTipResults> getResponse() {
            return response;
        }

        public NewsNumberResponse(NewsNumberRequest request, DataResponse<IFeelingLableNumberTipResults> response) {
            super(request);
            this.response = response;
        }
    }

    /**
     * Same payload and request type as NewsNumberResponse but a distinct class, so an EventBus
     * subscriber for one type does not receive the other.
     */
    public static class NewsNumberNoticeResponse extends BaseResponse {
        private DataResponse<IFeelingLableNumberTipResults> response;

        public DataResponse<IFeelingLableNumberTipResults> getResponse() {
            return response;
        }

        public NewsNumberNoticeResponse(NewsNumberRequest request, DataResponse<IFeelingLableNumberTipResults> response) {
            super(request);
            this.response = response;
        }
    }

    public static class NewsNumberResponseError extends BaseResponseError {
        public NewsNumberResponseError(String error, NewsNumberRequest request) {
            super(error, request);
        }
    }

    /**
     * Empty like NewsNumberRequest; the clean call needs only the BaseRequest credentials.
     */
    public static class CleanNewsNumberRequest extends BaseRequest {
    }

    public static class CleanNewsNumberResponse extends BaseResponse {
        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public CleanNewsNumberResponse(CleanNewsNumberRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    public static class CleanNewsNumberResponseError extends BaseResponseError {
        public CleanNewsNumberResponseError(String error, CleanNewsNumberRequest request) {
            super(error, request);
        }
    }

    /**
     * The context is used only on the first call, to get the shared adapter from RestClient; later
     * calls return the existing instance and ignore the argument.
     */
    public static synchronized RemindManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RemindManager();
            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mIRemindApi = restAdapter.create(IRemindAPI.class);
        }
        return sInstance;
    }

    /**
     * 获取IFeeling的最新消息
     *
     * @param request
     */
    public void onEventAsync(NewsNoticeRequest request) {
        // Declared outside the try so the catch can tell where the failure happened: if
        // getNewsNotice throws, r is still null and the fixed fallback text is posted; if a later
        // step such as verifyCode or sending the event throws, the server message is reused when
        // present.
        DataResponse<IFeelingLableResults> r = null;
        try {
            // The Retrofit call is synchronous and blocks this thread until the reply is parsed or
            // an exception is thrown.
            r = mIRemindApi.getNewsNotice(request.getUid(), request.getToken(), request.getVersion(), request.getSinceId(), request.getSign());
            // A code that verifyCode rejects becomes an error event with the server message passed
            // as is, without the null check the catch path makes.
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new NewsNoticeResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new NewsNoticeResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null)
                EventBusUtil.sendEvent(new NewsNoticeResponseError(r.getMessage(), request));
            else
                EventBusUtil.sendEvent(new NewsNoticeResponseError("服务器开小差了，请稍后再试", request));
        }
    }

    /**
     * 获取IFeeling的最新消息数量
     *
     * @param request 获取IFeeling最新消息数量的请求
     */
    public void onEventAsync(NewsNumberRequest request) {
        DataResponse<IFeelingLableNumberTipResults> r = null;
        try {
            // Same flow as the notice handler, without sinceId: a blocking call, then a
            // NewsNumberResponse on an accepted code or a NewsNumberResponseError otherwise.
            r = mIRemindApi.getNewsNumber(request.getUid(), request.getToken(), request.getVersion(),  request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new NewsNumberResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new NewsNumberResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null)
                EventBusUtil.sendEvent(new NewsNumberResponseError(r.getMessage(), request));
            else
                EventBusUtil.sendEvent(new NewsNumberResponseError("服务器开小差了，请稍后再试", request));
        }
    }

    /**
     * 清除IFeeling的最新消息数量
     *
     * @param request 清除IFeeling的最新消息数量
     */
    public void onEventAsync(CleanNewsNumberRequest request) {
        DataResponse<String> r = null;
        try {
            // Clears the unread count on the server; the success event wraps the server's String
            // payload.
            r = mIRemindApi.cleanNewsNumber(request.getUid(), request.getToken(), request.getVersion(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new CleanNewsNumberResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new CleanNewsNumberResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null)
                EventBusUtil.sendEvent(new CleanNewsNumberResponseError(r.getMessage(), request));
            else
                EventBusUtil.sendEvent(new CleanNewsNumberResponseError("服务器开小差了，请稍后再试", request));
        }
    }


    /**
     * In-memory copy of the notice list, shared by both static methods below; once it is set,
     * reads skip the preferences file.
     */
    private static IFeelingLableResults mLableResults;

    /**
     * 保存IFeeling消息列表
     * @param mIFeelingLableResults 需要保存的IFeeling消息列表
     */
    public static void saveNewsNoticeList(IFeelingLableResults mIFeelingLableResults) {

        // The cache is set before the write, so a null argument also empties the cache and sends
        // the next read back to the preferences file.
        mLableResults = mIFeelingLableResults;
        SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(), SAVE_REMIND_DATA);

        // Null clears the whole SAVE_REMIND_DATA file rather than removing one key; otherwise the
        // object is stored under SAVE_KEY_NOTICE_LIST with setObject.
        if (mIFeelingLableResults == null) sp.clearSharedPreferences();
        else
            sp.setObject(SAVE_KEY_NOTICE_LIST, mIFeelingLableResults);

    }


    /**
     * 读取上次保存的IFeeling的消息列表
     * @return 上次保存的IFeeling的消息列表
     */
    public static IFeelingLableResults readNewsNoticeList() {
        // Lazy load: the file is read only while the cache is empty, and whatever getObject
        // returns becomes the cached value; if that is null, the next call reads the file again.
        if (mLableResults == null) {
            SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(),
                    SAVE_REMIND_DATA);
            mLableResults = sp.getObject(SAVE_KEY_NOTICE_LIST, IFeelingLableResults.class);

        }
        return mLableResults;
    }

}
