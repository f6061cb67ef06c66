/*
 * Sends post-publishing and own-post-list requests to the server and reports each outcome as an
 * event. A PublishMsgRequest or PublishMyListRequest arrives at the matching onEventAsync handler.
 * The handler unpacks it, makes the blocking Retrofit call on the one shared IPublishAPI client,
 * and posts through EventBusUtil either a response event wrapping the DataResponse or an error
 * event carrying a message. The client is set only inside getInstance, so instances must come from
 * there rather than from the implicit constructor.
 */
package com.alnemex.zx.metome.managers.publish;

import android.content.Context;

import com.alnemex.zx.metome.bean.Results;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

public class PublishManager {
    /**
     * Created lazily by getInstance and kept in this static field from then on.
     */
    private static PublishManager sInstance;

    //B端发布业务相关
    private IPublishAPI mIPublishAPI;

    /**
     * Synchronized so that two first callers cannot both build an instance. The context is used
     * only on the first call, to get the RestClient adapter; later calls ignore it.
     */
    public synchronized static PublishManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublishManager();
            RestAdapter adapter = RestClient.getInstance().getAdapter(context);
            sInstance.mIPublishAPI = adapter.create(IPublishAPI.class);
            return sInstance;
        } else {
            return sInstance;
        }
    }


    /**
     * Publishes one post. Success is decided by HttpCode.verifyCode on the response code, not by
     * the HTTP call alone. Both the success and the error events carry the request's local time
     * key, so a subscriber can match the result to the entry saved under that key.
     */
    public void onEventAsync(PublishMsgRequest request) {
        DataResponse<OriUgc> dataResponse = null;
        try {
            // The request's sign goes out as the security field. uid, token and version are
            // whatever BaseRequest supplies.
            dataResponse = mIPublishAPI.publishMsg(request.getUid(),
                    request.getToken(), request.getVersion(),
                    request.getFeeling(), request.getContent(),
                    request.getRights(), request.getImageUrls(),
                    request.getContentType(), request.getForwardCid(),
                    request.getTitle(), request.getType(), request.getSign());
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                EventBusUtil.sendEvent(new PublishMsgResponse(request, request.getTime(), dataResponse));
            } else {
                EventBusUtil.sendEvent(new PublishMsgResponseError(request.getTime(), dataResponse.getMessage(), request));
            }
        } catch (Throwable e) {
            // Any Throwable lands here, including a failed network call. If the call itself threw,
            // dataResponse is still null and the fixed retry-later text is sent. If the call had
            // returned and a later step threw, the server's message is reused when it is not null.
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBusUtil.sendEvent(new PublishMsgResponseError(request.getTime(),dataResponse.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new PublishMsgResponseError(request.getTime(),"服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * Fetches the user's own post list for the given customerId and sinceId. It follows the same
     * verify-then-post pattern and fallback message as the publish handler, but carries no time
     * key.
     */
    public void onEventAsync(PublishMyListRequest request) {
        DataResponse<Results> dataResponse = null;
        try {
            dataResponse = mIPublishAPI.myPublishList(request.getUid(),
                    request.getToken(), request.getVersion(),
                    request.getCustomerId(), request.getSinceId(), request.getSign());
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                EventBusUtil.sendEvent(new PublishMyListResponse(request, dataResponse));
            } else {
                EventBusUtil.sendEvent(new PublishMyListResponseError(dataResponse.getMessage(), request));
            }
        } catch (Throwable e) {
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBusUtil.sendEvent(new PublishMyListResponseError(dataResponse.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new PublishMyListResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    //发布B端消息 网络请求
    public static class PublishMsgRequest extends BaseRequest {
        /**
         * The handler copies this key into both PublishMsgResponse and PublishMsgResponseError.
         */
        private long time;  //发布说说本地保存的时间唯一标识 key

        private String feeling;  //心情标识名称
        private String content;  //说说的内容
        private int rights; //该条说说的权限控制
        private String imageUrls; //该条说说发布的时候上传图片url地址
        private int contentType; //说说的内容类型
        private long forwardCid;  //转发内容的唯一标识
        private String title; //说说标题
        private int type; //说说类型

        public long getTime() {
            return time;
        }

        public String getFeeling() {
            return feeling;
        }

        public String getContent() {
            return content;
        }

        public int getRights() {
            return rights;
        }

        public String getImageUrls() {
            return imageUrls;
        }

        public int getContentType() {
            return contentType;
        }

        public long getForwardCid() {
            return forwardCid;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        /**
         * Only the post fields are set here; the login fields and the signature come from
         * BaseRequest.
         */
        public PublishMsgRequest(long time, String feeling, String content, int rights,
                                 String imageUrls, int contentType, long forwardCid, String title, int type) {
            this.time = time;
            this.feeling = feeling;
            this.content = content;
            this.rights = rights;
            this.imageUrls = imageUrls;
            this.contentType = contentType;
            this.forwardCid = forwardCid;
            this.title = title;
            this.type = type;
        }
    }

    //发布B端消息 网络响应
    public static class PublishMsgResponse extends BaseResponse {
        private long time;  //发布说说本地保存的时间唯一标识 key
        private DataResponse<OriUgc> dataResponse;

        public long getTime() {
            return time;
        }

        public DataResponse<OriUgc> getDataResponse() {
            return dataResponse;
        }

        /**
         * The time is passed separately from the request, but the handler always passes
         * request.getTime(), so the two match.
         */
        public PublishMsgResponse(PublishMsgRequest request, long time, DataResponse<OriUgc> dataResponse) {
            super(request);
            this.time = time;
            this.dataResponse = dataResponse;
        }
    }

    //发布B端消息 网络请求错误返回结果信息
    public static class PublishMsgResponseError extends BaseResponseError {
        private long time;  //发布说说本地保存的时间唯一标识 key
        public long getTime() {
            return time;
        }

        public PublishMsgResponseError(long time,String error, PublishMsgRequest request) {
            super(error, request);
            this.time = time;
        }
    }

    /**
     * Both values go out unchanged as the customerId and sinceId form fields.
     */
    public static class PublishMyListRequest extends BaseRequest {
        private long sinceId;
        private long customerId;

        public long getCustomerId() {
            return customerId;
        }

        public long getSinceId() {
            return sinceId;
        }

        /**
         * The arguments are customerId then sinceId, the reverse of the order in which the fields
         * are declared.
         */
        public PublishMyListRequest(long customerId,long sinceId) {
            this.sinceId = sinceId;
            this.customerId = customerId;
        }
    }

    public static class PublishMyListResponse extends BaseResponse {
        private DataResponse<Results> response;
        public DataResponse<Results> getResponse() {
            return response;
        }

        /**
         * Wraps the verified DataResponse so subscribers can read the Results list from it.
         */
        public PublishMyListResponse(PublishMyListRequest request,DataResponse<Results> response) {
            super(request);
            this.response = response;
        }
    }

    public static class PublishMyListResponseError extends BaseResponseError {
        public PublishMyListResponseError(String error, PublishMyListRequest request) {
            super(error, request);
        }
    }


}
