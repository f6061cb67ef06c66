/*
 * Runs the delayed-message and anonymous-name server calls off the posting thread and reports each
 * outcome through the default EventBus. A caller posts one of the *Request objects, and the
 * matching onEventAsync method reads the stored token and calls the blocking IMessageAPI proxy. It
 * then posts either a *Response that wraps the DataResponse or a *ResponseError that carries a
 * message text. Send requests also carry a MyEliteMsg, which is copied onto both the response and
 * the error so the outcome can be tied to that local message. The handlers rely on the proxy that
 * only getInstance sets, so they need the shared instance.
 */
package com.alnemex.zx.metome.refactorings.managers.messages;

import android.content.Context;

import com.alnemex.zx.metome.refactorings.managers.messages.vo.AnonyNameBean;
import com.alnemex.zx.metome.refactorings.managers.messages.vo.DelayMsgSceneBean;
import com.alnemex.zx.metome.refactorings.network.DataResponse;
import com.alnemex.zx.metome.refactorings.network.RestClient;
import com.alnemex.zx.metome.utils.AESOperator;
import com.alnemex.zx.metome.utils.UserUtil;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;

import de.greenrobot.event.EventBus;

import retrofit.RestAdapter;

public class MessageManager {


    /**
     * Comes from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context context;
    /**
     * Proxy built by getInstance right after construction; the handlers below call it directly.
     */
    private IMessageAPI mIMessageApi;
    private static MessageManager sInstance;

    public MessageManager(Context context) {
        this.context = context;
    }

    public MessageManager() {
    }

    /**
     * Synchronized so that concurrent first calls create one instance and one proxy. The
     * RestAdapter is taken from RestClient using the context of the first caller.
     */
    public static synchronized MessageManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new MessageManager(context);
            RestAdapter restAdapter = RestClient.getAdapter(context);
            sInstance.mIMessageApi = restAdapter.create(IMessageAPI.class);
        }
        return sInstance;
    }

    /**
     * EventBus runs onEventAsync methods on a background thread, so this blocking network call
     * stays off the thread that posted the request.
     */
    public void onEventAsync(GetDelayMsgSceneRequest event) {
        DataResponse<DelayMsgSceneBean> data = null;
        try {
            // The token is read afresh for each request, and the friend id is AES-encrypted before
            // sending.
            data = mIMessageApi.getDelayMsgScenee(UserUtil.readToken(), AESOperator.getInstance().encrypt(event.getFrelation_frienduserid()));
            EventBus.getDefault().post(new GetDelayMsgSceneResponse(data));
        } catch (Throwable throwable) {
            // When the API call itself throws, data is still null and the fixed network-error text
            // is posted. data is set only if a later step, such as posting the response, threw. In
            // that case the server's message is used when it is not null.
            if (null == data || null == data.getMessage()) {
                EventBus.getDefault().post(new GetDelayMsgSceneResponseError("网络错误，请重试"));
            } else {
                EventBus.getDefault().post(new GetDelayMsgSceneResponseError(data.getMessage()));
            }
        }
    }

    /**
     * Follows the same flow as the scene request: the friend id is encrypted and the reply is
     * parsed as AnonyNameBean.
     */
    public void onEventAsync(GetAnonymityNameRequest event) {
        DataResponse<AnonyNameBean> data = null;
        try {
            data = mIMessageApi.getAnonymityName(UserUtil.readToken(), AESOperator.getInstance().encrypt(event.getFrelation_frienduserid()));
            EventBus.getDefault().post(new GetAnonymityNameResponse(data));
        } catch (Throwable throwable) {
            if (null == data || null == data.getMessage()) {
                EventBus.getDefault().post(new GetAnonymityNameResponseError("网络错误，请重试"));
            } else {
                EventBus.getDefault().post(new GetAnonymityNameResponseError(data.getMessage()));
            }
        }
    }

    /**
     * Unlike the two friend-id lookups, nothing is encrypted here; uid, receivedId and the texts
     * are forwarded exactly as the request holds them.
     */
    public void onEventAsync(SendDelayMsgRequest event) {
        DataResponse<String> data = null;
        try {
            data = mIMessageApi.sendDelayMsg(UserUtil.readToken(),
                    event.getUid(),
                    event.getAnonymous(),
                    event.getContent(),
                    event.getReceivedId(),
                    event.getShareTitle(),
                    event.getShareTips(),
                    event.getFackName());
            // The eliteMsg is passed back unchanged with the reply, which lets a subscriber match
            // the reply to the local message that was sent.
            EventBus.getDefault().post(new SendDelayMsgResponse(data, event.getEliteMsg()));
        } catch (Throwable throwable) {
            if (null == data || null == data.getMessage()) {
                // Failure events for sends also carry the eliteMsg, so a failed send can be
                // matched the same way as a successful one.
                EventBus.getDefault().post(new SendDelayMsgResponseError("网络错误，请重试", event.getEliteMsg()));
            } else {
                EventBus.getDefault().post(new SendDelayMsgResponseError(data.getMessage(), event.getEliteMsg()));
            }
        }
    }

    /**
     * Fetches one page of the messages this user sent. The body stays an unparsed String for the
     * subscriber to read.
     */
    public void onEventAsync(GetDelayMsgRequest event) {
        DataResponse<String> data = null;
        try {
            data = mIMessageApi.getMyDelayMsg(UserUtil.readToken(),
                    event.getPage(),
                    event.getPageSize(),
                    event.getUid());
            EventBus.getDefault().post(new GetDelayMsgResponse(data));
        } catch (Throwable throwable) {
            if (null == data || null == data.getMessage()) {
                EventBus.getDefault().post(new GetDelayMsgResponseError("网络错误，请重试"));
            } else {
                EventBus.getDefault().post(new GetDelayMsgResponseError(data.getMessage()));
            }
        }
    }

    /**
     * The int message id is form-encoded as its decimal text; for example, 42 is sent as "42".
     */
    public void onEventAsync(RecallDelayMsgRequest event) {
        DataResponse<String> data = null;
        try {
            data = mIMessageApi.recallMySentDelayMsg(UserUtil.readToken(),
                    event.getMessageId());
            EventBus.getDefault().post(new RecallDelayMsgResponse(data));
        } catch (Throwable throwable) {
            if (null == data || null == data.getMessage()) {
                EventBus.getDefault().post(new RecallDelayMsgResponseError("网络错误，请重试"));
            } else {
                EventBus.getDefault().post(new RecallDelayMsgResponseError(data.getMessage()));
            }
        }
    }

    /**
     * Read marks take a String id and forward it unchanged, with the same error-text rule as the
     * other handlers.
     */
    public void onEventAsync(ReadDelayMsgRequest event) {
        DataResponse<String> data = null;
        try {
            data = mIMessageApi.readDelayMsg(UserUtil.readToken(),
                    event.getMessageId());
            EventBus.getDefault().post(new ReadDelayMsgResponse(data));
        } catch (Throwable throwable) {
            if (null == data || null == data.getMessage()) {
                EventBus.getDefault().post(new ReadDelayMsgResponseError("网络错误，请重试"));
            } else {
                EventBus.getDefault().post(new ReadDelayMsgResponseError(data.getMessage()));
            }
        }
    }

    /**
     * Parameters for one page fetch. There are no setters, so the values are fixed at
     * construction. For example, page 1 with pageSize 20 is sent to the server as exactly those
     * numbers.
     */
    public static class GetDelayMsgRequest {
        private int page;

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getUid() {
            return uid;
        }

        private int pageSize;
        private int uid;

        public GetDelayMsgRequest(int page, int pageSize, int uid) {
            this.page = page;
            this.pageSize = pageSize;
            this.uid = uid;
        }
    }

    /**
     * Holds the id of a sent message to recall; it is set once in the constructor.
     */
    public static class RecallDelayMsgRequest {
        private int messageId;

        public int getMessageId() {
            return messageId;
        }

        public RecallDelayMsgRequest(int messageId) {
            this.messageId = messageId;
        }
    }

    public static class ReadDelayMsgRequest {
        private String messageId;

        public String getMessageId() {
            return messageId;
        }

        public ReadDelayMsgRequest(String messageId) {
            this.messageId = messageId;
        }
    }


    /**
     * Holds the plain friend user id; the handler encrypts it only when it builds the call.
     */
    public static class GetDelayMsgSceneRequest {
        private String frelation_frienduserid;

        public String getFrelation_frienduserid() {
            return frelation_frienduserid;
        }

        public GetDelayMsgSceneRequest(String frelation_frienduserid) {
            this.frelation_frienduserid = frelation_frienduserid;
        }
    }

    /**
     * Holds the plain friend user id, which the handler encrypts just like the scene request.
     */
    public static class GetAnonymityNameRequest {
        private String frelation_frienduserid;

        public String getFrelation_frienduserid() {
            return frelation_frienduserid;
        }

        public GetAnonymityNameRequest(String frelation_frienduserid) {
            this.frelation_frienduserid = frelation_frienduserid;
        }
    }

    /**
     * The constructor sets every field once. eliteMsg is never sent to the server; it is only
     * copied into SendDelayMsgResponse or SendDelayMsgResponseError.
     */
    public static class SendDelayMsgRequest {
        private int uid;
        private int anonymous;
        private int messageType;
        private String content;
        private int receivedId;
        private String shareTitle;
        private String shareTips;
        private String fackName;
        private MyEliteMsg eliteMsg;
        public int getUid() {
            return uid;
        }

        public int getAnonymous() {
            return anonymous;
        }

        public int getMessageType() {
            return messageType;
        }

        public String getContent() {
            return content;
        }

        public int getReceivedId() {
            return receivedId;
        }

        public String getShareTitle() {
            return shareTitle;
        }


        public String getFackName() {
            return fackName;
        }

        public MyEliteMsg getEliteMsg() {
            return eliteMsg;
        }

        public String getShareTips() {
            return shareTips;
        }

        public SendDelayMsgRequest(int uid, int anonymous, int messageType,
                                   String content, int receivedId, String shareTitle,
                                   String shareTips, String fackName,
                                   MyEliteMsg eliteMsg) {
            this.uid = uid;
            this.anonymous = anonymous;
            this.messageType = messageType;
            this.content = content;
            this.receivedId = receivedId;
            this.shareTitle = shareTitle;
            this.shareTips = shareTips;
            this.fackName = fackName;
            this.eliteMsg = eliteMsg;
        }
    }

    /**
     * The wrapped DataResponse is passed on as returned. No status or message is checked before
     * this event is posted, so the subscriber decides what counts as success.
     */
    public static class GetDelayMsgSceneResponse {
        private DataResponse<DelayMsgSceneBean> dataResponse;

        public GetDelayMsgSceneResponse(DataResponse<DelayMsgSceneBean> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<DelayMsgSceneBean> getDataResponse() {
            return dataResponse;
        }
    }

    public static class GetAnonymityNameResponse {
        private DataResponse<AnonyNameBean> dataResponse;

        public GetAnonymityNameResponse(DataResponse<AnonyNameBean> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<AnonyNameBean> getDataResponse() {
            return dataResponse;
        }
    }

    /**
     * Pairs the server reply with the MyEliteMsg taken from the matching SendDelayMsgRequest.
     */
    public static class SendDelayMsgResponse {
        private DataResponse<String> dataResponse;
        private MyEliteMsg eliteMsg;

        public SendDelayMsgResponse(DataResponse<String> dataResponse, MyEliteMsg eliteMsg) {
            this.dataResponse = dataResponse;
            this.eliteMsg = eliteMsg;
        }

        public MyEliteMsg getEliteMsg() {
            return eliteMsg;
        }

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }
    }

    /**
     * Carries one page of sent messages as the raw String body from getMyDelayMsg.
     */
    public static class GetDelayMsgResponse {
        private DataResponse<String> dataResponse;

        public GetDelayMsgResponse(DataResponse<String> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }
    }

    public static class RecallDelayMsgResponse {
        private DataResponse<String> dataResponse;

        public RecallDelayMsgResponse(DataResponse<String> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }
    }

    public static class ReadDelayMsgResponse {
        private DataResponse<String> dataResponse;

        public ReadDelayMsgResponse(DataResponse<String> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }
    }



    /**
     * Error events carry either the fixed network-error text or the non-null message from the
     * DataResponse, chosen by the handler's catch block.
     */
    public static class GetDelayMsgSceneResponseError {
        private String error;

        public GetDelayMsgSceneResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    public static class GetAnonymityNameResponseError {
        private String error;

        public GetAnonymityNameResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    /**
     * Keeps the eliteMsg alongside the error text so the failed send can be traced to its local
     * message.
     */
    public static class SendDelayMsgResponseError {
        private String error;
        private MyEliteMsg eliteMsg;

        public SendDelayMsgResponseError(String error, MyEliteMsg eliteMsg) {
            this.error = error;
            this.eliteMsg = eliteMsg;
        }

        public String getError() {
            return error;
        }

        public MyEliteMsg getEliteMsg() {
            return eliteMsg;
        }
    }

    public static class GetDelayMsgResponseError {
        private String error;

        public GetDelayMsgResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    public static class RecallDelayMsgResponseError {
        private String error;

        public RecallDelayMsgResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    /**
     * Posted when a read mark fails, with the error text chosen by the same rule as every other
     * handler.
     */
    public static class ReadDelayMsgResponseError {
        private String error;

        public ReadDelayMsgResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }
}
