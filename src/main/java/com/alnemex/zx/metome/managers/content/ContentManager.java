/*
 * Handles four content calls, each reported as an event: one item's detail, deleting an item, a
 * user's profile card, and an item's labels from a sinceId starting point. getInstance builds the
 * shared instance and its IContentAPI proxy. Each onEventAsync overload makes one blocking call
 * and posts the matching success or error type from the nested classes. Only the user-card path
 * touches local state: it writes the returned user's uid, avatar, nickname and follow flag through
 * UserDataDaoImpl before notifying subscribers. Error events carry the server's message when a
 * reply came back, and the fixed fallback text when an exception left no message.
 */
package com.alnemex.zx.metome.managers.content;

import android.content.Context;

import com.alnemex.zx.metome.bean.UgcDetailLableResult;
import com.alnemex.zx.metome.bean.content.CustomerCard;
import com.alnemex.zx.metome.bean.ugc.UgcDetails;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

/**
 * Every response and error type stores its request through its base class, so subscribers can pair
 * each reply with the call that produced it.
 */
public class ContentManager {
    private static ContentManager sInstance;
    /**
     * Assigned only in getInstance, right after the instance is built.
     */
    private IContentAPI mIContentApi;
    private Context context;
    public ContentManager() {
    }

    public ContentManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls create one instance; the first caller's Context is
     * stored and used for the adapter, and later arguments are ignored.
     */
    public static synchronized ContentManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new ContentManager(context);
            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mIContentApi = restAdapter.create(IContentAPI.class);
        }
        return sInstance;
    }

    //获取一条ugc详情
    public void onEventAsync(GetContentDetailRequest request) {
        DataResponse<UgcDetails> r = null;
        try {
            // Blocking call; a reply that verifyCode rejects still produces an error event,
            // carrying whatever message the server sent.
            r = mIContentApi.getContentDetail(request.getUid(), request.getToken(), request.getVersion(), request.getId(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new GetContentDetailResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new GetContentDetailResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            // Reached on any Throwable, including a failed call before r is set or an exception
            // while posting the success event; r's message is preferred when present, else the
            // fixed fallback text.
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new GetContentDetailResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new GetContentDetailResponseError("服务器开小差了，请稍后再试", request));

            }

        }
    }

    public void onEventAsync(DeleteContentRequest request) {
        DataResponse<String> r = null;
        try {
            // The server is told only the id; the index stays on the client.
            r = mIContentApi.deleteContent(request.getUid(), request.getToken(), request.getVersion(), request.getId(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                // The index is copied from the request into the response, so the subscriber gets
                // back the position it passed in; a request built with id 42 and index 3 comes
                // back with getIndex() returning 3.
                EventBusUtil.sendEvent(new DeleteContentResponse(request, r, request.getIndex()));
            } else {
                EventBusUtil.sendEvent(new DeleteContentResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new DeleteContentResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new DeleteContentResponseError("服务器开小差了，请稍后再试", request));

            }

        }
    }

    //根据id获取用户基本信息和名片信息
    public void onEventAsync(GetContentUserDataRequest request) {
        DataResponse<CustomerCard> r = null;
        try {
            // getUid() comes from BaseRequest, while customerId is the user whose card is
            // requested.
            r = mIContentApi.getContentUserData(request.getUid(), request.getToken(), request.getVersion(), request.getCustomerId(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                GetContentUserDataResponse rp = new GetContentUserDataResponse(request, r);
                //更新数据库 -- 基本信息（包括是否关注）
                CustomerCard.UserEntity ue = rp.getDataResponse().getResult().getUser();
                UserDataCache udc = new UserDataCache(ue.getUid(), ue.getAvatar(), ue.getNickName(), ue.getIsFollowed());
                // The cache write comes before the success event, so an exception from the DAO
                // also turns the outcome into an error event, and subscribers never see a success
                // whose cache update failed.
                UserDataDaoImpl.getInstance().addUserDataCache(udc);
                //更新ui层
                EventBusUtil.sendEvent(rp);
            } else {
                EventBusUtil.sendEvent(new GetContentUserDataResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new GetContentUserDataResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new GetContentUserDataResponseError("服务器开小差了，请稍后再试", request));

            }

        }
    }

    //获取一个ugc当前所有标签
    public void onEventAsync(GetContentAllLabelRequest request) {
        DataResponse<UgcDetailLableResult> r = null;
        try {
            // sinceId is forwarded unchanged, so the caller supplies the starting point of the
            // page to load.
            r = mIContentApi.getContentALlLabel(request.getUid(), request.getToken(), request.getVersion(), request.getCid(), request.getSinceId(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new GetContentAllLabelResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new GetContentAllLabelResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new GetContentAllLabelResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new GetContentAllLabelResponseError("服务器开小差了，请稍后再试", request));

            }

        }
    }


    /**
     * This id is sent as the id form field, the same kind of value other calls send under cid.
     */
    public static class GetContentDetailRequest extends BaseRequest {
        //cid
        private long id;

        public long getId() {
            return id;
        }

        public GetContentDetailRequest(long id) {
            super();
            this.id = id;
        }
    }

    /**
     * index is kept as a long and never sent; it only travels back through DeleteContentResponse.
     */
    public static class DeleteContentRequest extends BaseRequest {
        //cid
        private long id;
        //下标
        private long index;

        public long getId() {
            return id;
        }

        public long getIndex() {
            return index;
        }

        public DeleteContentRequest(long id, long index) {
            super();
            this.id = id;
            this.index = index;
        }
    }

    public static class GetContentUserDataRequest extends BaseRequest {
        //uid
        private long customerId;

        public long getCustomerId() {
            return customerId;
        }

        public GetContentUserDataRequest(long customerId) {
            super();
            this.customerId = customerId;
        }
    }

    public static class GetContentAllLabelRequest extends BaseRequest {
        //cid
        private long cid;
        //加载下一页的起点
        private long sinceId;

        public long getCid() {
            return cid;
        }

        public long getSinceId() {
            return sinceId;
        }

        public GetContentAllLabelRequest(long cid, long sinceId) {
            super();
            this.cid = cid;
            this.sinceId = sinceId;
        }
    }


    public static class GetContentDetailResponse extends BaseResponse {

        private DataResponse<UgcDetails> dataResponse;

        public DataResponse<UgcDetails> getDataResponse() {
            return dataResponse;
        }

        public GetContentDetailResponse(GetContentDetailRequest request, DataResponse<UgcDetails> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }

    }

    /**
     * Takes index as its own argument; the one call in ContentManager passes request.getIndex(),
     * so it equals the request's value there.
     */
    public static class DeleteContentResponse extends BaseResponse {

        private DataResponse<String> dataResponse;
        private long index;

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }

        public long getIndex() {
            return index;
        }

        public DeleteContentResponse(DeleteContentRequest request, DataResponse<String> dataResponse, long index) {
            super(request);
            this.dataResponse = dataResponse;
            this.index = index;
        }

    }

    /**
     * Posted only after its user entity has been written to the cache.
     */
    public static class GetContentUserDataResponse extends BaseResponse {

        private DataResponse<CustomerCard> dataResponse;

        public DataResponse<CustomerCard> getDataResponse() {
            return dataResponse;
        }

        public GetContentUserDataResponse(GetContentUserDataRequest request, DataResponse<CustomerCard> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }

    }

    public static class GetContentAllLabelResponse extends BaseResponse {

        private DataResponse<UgcDetailLableResult> dataResponse;

        public DataResponse<UgcDetailLableResult> getDataResponse() {
            return dataResponse;
        }

        public GetContentAllLabelResponse(GetContentAllLabelRequest request, DataResponse<UgcDetailLableResult> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }

    }

    /**
     * Each error constructor accepts only its own request type, so an error cannot be built for
     * the wrong call.
     */
    public static class GetContentDetailResponseError extends BaseResponseError {

        public GetContentDetailResponseError(String error, GetContentDetailRequest request) {
            super(error, request);
        }
    }

    public static class DeleteContentResponseError extends BaseResponseError {

        public DeleteContentResponseError(String error, DeleteContentRequest request) {
            super(error, request);
        }
    }

    public static class GetContentUserDataResponseError extends BaseResponseError {

        public GetContentUserDataResponseError(String error, GetContentUserDataRequest request) {
            super(error, request);
        }
    }

    public static class GetContentAllLabelResponseError extends BaseResponseError {

        public GetContentAllLabelResponseError(String error, GetContentAllLabelRequest request) {
            super(error, request);
        }
    }


}
