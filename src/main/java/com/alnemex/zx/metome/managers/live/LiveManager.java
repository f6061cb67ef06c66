/*
 * Runs the live-room network calls. Each onEventAsync overload takes one request object and makes
 * a blocking call to the matching method on a Retrofit-generated ILiveAPI proxy. It then posts
 * either a success event that wraps the whole DataResponse, or an error event that carries a
 * message; both go through EventBusUtil.sendEvent. All handlers share one proxy, built from
 * RestClient's adapter the first time getInstance runs, so getInstance must run before any handler
 * is used. Every Response and ResponseError keeps the request it answers, so a listener can match
 * a reply to its call.
 */
package com.alnemex.zx.metome.managers.live;

import android.content.Context;

import com.alnemex.zx.metome.bean.GetFavoriteFellowsResult;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

public class LiveManager {

    /**
     * Assigned only inside getInstance, just after the singleton is created. Every handler
     * dereferences it, so the handlers depend on getInstance having completed first.
     */
    private ILiveAPI mLiveApi;
    /**
     * The lazily created single instance. It is read and written only inside the synchronized
     * getInstance.
     */
    private static LiveManager sInstance;

    /**
     * Synchronized so that concurrent first calls create one manager and one proxy. The context is
     * used only on the first call to obtain the adapter; later calls ignore their argument and
     * return the same object.
     */
    public static synchronized LiveManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LiveManager();
            RestAdapter retrofit = RestClient.getInstance().getAdapter(context);
            sInstance.mLiveApi = retrofit.create(ILiveAPI.class);
        }
        return sInstance;
    }

    /**
     * This shows the flow that every handler below repeats. response starts as null so the catch
     * block can tell whether the API call returned before the failure. If the call throws, or
     * returns null so that getCode throws, no server message exists and the fixed fallback text is
     * posted. A code that verifyCode rejects posts the server's own message instead.
     */
    public void onEventAsync(CreateLiveRoomRequest request) {
        DataResponse<String> response = null;
        try {
            // Synchronous Retrofit 1 call that blocks the current thread. In Retrofit 1, network
            // and conversion failures surface here as a thrown error, which lands in the catch
            // block below. title and liveImage are passed as stored, nulls included.
            response = mLiveApi.createLiveRoom(request.getUid(), request.getToken(), request.getVersion(), request.getTitle(), request.getLiveImage(), request.getSign());
            // Success is decided from the envelope's code alone; the String payload is not
            // inspected before it is handed to listeners.
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new CreateLiveRoomResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new CreateLiveRoomResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            // Reached with a non-null response only when something after the call failed, such as
            // verifyCode, building the event or posting it. The server's message is then reused,
            // so a listener can receive an error event even for a response whose code was
            // accepted.
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new CreateLiveRoomResponseError(response.getMessage(), request));
            } else {
                // Fallback used when there is no response or it has no message, for example a
                // connection failure thrown by the call itself.
                EventBusUtil.sendEvent(new CreateLiveRoomResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * Same flow as the handler above. topicId and sinceId are sent exactly as given, with no range
     * checks, so a zero or negative value reaches the server unchanged.
     */
    public void onEventAsync(GetLiveListRequest request) {
        DataResponse<String> response = null;
        try {
            response = mLiveApi.getLiveList(request.getUid(), request.getToken(), request.getVersion(), request.getTopicId(), request.getSinceId(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new GetLiveListResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new GetLiveListResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new GetLiveListResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new GetLiveListResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    public void onEventAsync(SpeakLiveRoomRequest request) {
        DataResponse<String> response = null;
        try {
            // The five endpoint fields follow the common fields in this order. Nothing here checks
            // fragment or fragmentImage against contentType or type, so null strings are passed
            // straight to the API.
            response = mLiveApi.speakLiveRoom(request.getUid(), request.getToken(), request.getVersion(), request.getTopicId(), request.getContentType(), request.getType(), request.getFragment(), request.getFragmentImage(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new SpeakLiveRoomResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new SpeakLiveRoomResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new SpeakLiveRoomResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new SpeakLiveRoomResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * Adds only topicId to the common fields. Apart from which API method it calls, it has the
     * same shape as the remove and delete handlers.
     */
    public void onEventAsync(CloseLiveRoomRequest request) {
        DataResponse<String> response = null;
        try {
            response = mLiveApi.closeLiveRoom(request.getUid(), request.getToken(), request.getVersion(), request.getTopicId(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new CloseLiveRoomResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new CloseLiveRoomResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new CloseLiveRoomResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new CloseLiveRoomResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * Sends sinceId but no topic id; otherwise it follows the shared success and error flow.
     */
    public void onEventAsync(AttentionLiveListRequest request) {
        DataResponse<String> response = null;
        try {
            response = mLiveApi.attentionLiveList(request.getUid(), request.getToken(), request.getVersion(), request.getSinceId(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new AttentionLiveListResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new AttentionLiveListResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new AttentionLiveListResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new AttentionLiveListResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * Sends only the fields inherited from BaseRequest, because CurrentLiveListRequest stores
     * nothing of its own.
     */
    public void onEventAsync(CurrentLiveListRequest request) {
        DataResponse<String> response = null;
        try {
            response = mLiveApi.currentLiveList(request.getUid(), request.getToken(), request.getVersion(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new CurrentLiveListResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new CurrentLiveListResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new CurrentLiveListResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new CurrentLiveListResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * action arrives as the raw int stored in SetAttentionLiveRequest. ACTION_FAV and
     * ACTION_CANCEL_FAV are defined for it, but any other int is forwarded without being rejected.
     */
    public void onEventAsync(SetAttentionLiveRequest request) {
        DataResponse<String> response = null;
        try {
            // topicId and the action (subscribe or cancel) are sent along with the common fields.
            response = mLiveApi.setAttentionLive(request.getUid(), request.getToken(), request.getVersion(), request.getTopicId(), request.getAction(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new SetAttentionLiveResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new SetAttentionLiveResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new SetAttentionLiveResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new SetAttentionLiveResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * Takes the same single topicId as the close and delete handlers. The three differ only in the
     * API method and in the event types they post.
     */
    public void onEventAsync(RemoveLiveRoomRequest request) {
        DataResponse<String> response = null;
        try {
            response = mLiveApi.removeLiveRoom(request.getUid(), request.getToken(), request.getVersion(), request.getTopicId(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new RemoveLiveRoomResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new RemoveLiveRoomResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new RemoveLiveRoomResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new RemoveLiveRoomResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    public void onEventAsync(DeleteLiveRoomRequest request) {
        DataResponse<String> response = null;
        try {
            response = mLiveApi.deleteLiveRoom(request.getUid(), request.getToken(), request.getVersion(), request.getTopicId(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new DeleteLiveRoomResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new DeleteLiveRoomResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new DeleteLiveRoomResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new DeleteLiveRoomResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * The only handler whose DataResponse is typed to GetFavoriteFellowsResult rather than String,
     * so its success event carries a converted result object. Error handling matches the other
     * handlers.
     */
    public void onEventAsync(GetFavoriteFellowsRequest request) {
        DataResponse<GetFavoriteFellowsResult> response = null;
        try {
            response = mLiveApi.getFavoriteFellows(request.getUid(), request.getToken(), request.getVersion(), request.getTopicId(), request.getSign());
            if (HttpCode.verifyCode(response.getCode())) {
                EventBusUtil.sendEvent(new GetFavoriteFellowsResponse(request, response));
            } else {
                EventBusUtil.sendEvent(new GetFavoriteFellowsResponseError(response.getMessage(), request));
            }
        } catch (Throwable e) {
            if (response != null && response.getMessage() != null) {
                EventBusUtil.sendEvent(new GetFavoriteFellowsResponseError(response.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new GetFavoriteFellowsResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * Endpoint fields for room creation, on top of those from BaseRequest. Both are set only in
     * the constructor and stored as given.
     */
    public static class CreateLiveRoomRequest extends BaseRequest {

        private String title;
        private String liveImage;

        public String getTitle() {
            return title;
        }

        public String getLiveImage() {
            return liveImage;
        }

        public CreateLiveRoomRequest(String title, String liveImage) {
            this.title = title;
            this.liveImage = liveImage;
        }
    }

    /**
     * Success event. It keeps the whole envelope, so listeners read the code, the message and the
     * String payload through getResponse, and the originating request through BaseResponse.
     */
    public static class CreateLiveRoomResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public CreateLiveRoomResponse(CreateLiveRoomRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }

    }

    /**
     * Error event. Its error text is either the server's message or the fixed fallback string set
     * in the handler.
     */
    public static class CreateLiveRoomResponseError extends BaseResponseError {

        public CreateLiveRoomResponseError(String error, CreateLiveRoomRequest request) {
            super(error, request);
        }

    }

    /**
     * Both ids are fixed at construction; the class has no setters, so a new request is needed for
     * each page or topic.
     */
    public static class GetLiveListRequest extends BaseRequest {

        private long topicId;

        private long sinceId;

        public long getTopicId() {
            return topicId;
        }

        public long getSinceId() {
            return sinceId;
        }

        public GetLiveListRequest(long topicId, long sinceId) {
            this.topicId = topicId;
            this.sinceId = sinceId;
        }
    }

    /**
     * Success event for the live list. The list arrives as the envelope's String payload and is
     * not parsed here.
     */
    public static class GetLiveListResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public GetLiveListResponse(GetLiveListRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    /**
     * Carries the message chosen by the list handler together with the request that produced it.
     */
    public static class GetLiveListResponseError extends BaseResponseError {

        public GetLiveListResponseError(String error, GetLiveListRequest request) {
            super(error, request);
        }
    }

    /**
     * All five fields are set only in the constructor. The speakLiveRoom handler reads them in the
     * order topicId, contentType, type, fragment, fragmentImage.
     */
    public static class SpeakLiveRoomRequest extends BaseRequest {

        private long topicId;
        private int contentType;
        private int type;
        private String fragment;
        private String fragmentImage;

        public long getTopicId() {
            return topicId;
        }

        public int getContentType() {
            return contentType;
        }

        public int getType() {
            return type;
        }

        public String getFragment() {
            return fragment;
        }

        public String getFragmentImage() {
            return fragmentImage;
        }

        public SpeakLiveRoomRequest(long topicId, int contentType, int type, String fragment, String fragmentImage) {
            this.topicId = topicId;
            this.contentType = contentType;
            this.type = type;
            this.fragment = fragment;
            this.fragmentImage = fragmentImage;
        }
    }

    /**
     * Wraps the envelope returned for a message sent into a room, together with its request.
     */
    public static class SpeakLiveRoomResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public SpeakLiveRoomResponse(SpeakLiveRoomRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    public static class SpeakLiveRoomResponseError extends BaseResponseError {

        public SpeakLiveRoomResponseError(String error, SpeakLiveRoomRequest request) {
            super(error, request);
        }
    }

    /**
     * Holds only the topic id. Remove and delete requests have the same shape but are separate
     * types, so each is routed to its own overload.
     */
    public static class CloseLiveRoomRequest extends BaseRequest {

        private long topicId;

        public long getTopicId() {
            return topicId;
        }

        public CloseLiveRoomRequest(long topicId) {
            this.topicId = topicId;
        }
    }

    /**
     * Success event for closing a room; the envelope is kept whole.
     */
    public static class CloseLiveRoomResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public CloseLiveRoomResponse(CloseLiveRoomRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    public static class CloseLiveRoomResponseError extends BaseResponseError {

        public CloseLiveRoomResponseError(String error, CloseLiveRoomRequest request) {
            super(error, request);
        }
    }

    /**
     * Holds only sinceId; the attention list handler sends no topic id.
     */
    public static class AttentionLiveListRequest extends BaseRequest {

        private long sinceId;

        public long getSinceId() {
            return sinceId;
        }

        public AttentionLiveListRequest(long sinceId) {
            this.sinceId = sinceId;
        }
    }

    /**
     * Success event for the attention list; the payload stays an unparsed String.
     */
    public static class AttentionLiveListResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public AttentionLiveListResponse(AttentionLiveListRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    public static class AttentionLiveListResponseError extends BaseResponseError {

        public AttentionLiveListResponseError(String error, AttentionLiveListRequest request) {
            super(error, request);
        }
    }

    /**
     * Has no fields of its own. It serves as a distinct type, so the matching onEventAsync
     * overload handles it.
     */
    public static class CurrentLiveListRequest extends BaseRequest {

        public CurrentLiveListRequest() {
        }

    }

    /**
     * Success event for the current list, carrying the envelope and the request.
     */
    public static class CurrentLiveListResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public CurrentLiveListResponse(CurrentLiveListRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    public static class CurrentLiveListResponseError extends BaseResponseError {

        public CurrentLiveListResponseError(String error, CurrentLiveListRequest request) {
            super(error, request);
        }
    }

    /**
     * Pairs a topic with an action code. For example, new SetAttentionLiveRequest(42,
     * ACTION_CANCEL_FAV) makes the handler send topicId 42 and action 1.
     */
    public static class SetAttentionLiveRequest extends BaseRequest {

        private long topicId;

        private int action;

        /**
         * Action code 0. The constructor does not enforce it or ACTION_CANCEL_FAV, so callers
         * choose the value.
         */
        public static final int ACTION_FAV = 0;

        public static final int ACTION_CANCEL_FAV = 1;

        public long getTopicId() {
            return topicId;
        }

        public int getAction() {
            return action;
        }

        public SetAttentionLiveRequest(long topicId, int action) {
            this.topicId = topicId;
            this.action = action;
        }
    }

    /**
     * Success event for the attention change. It echoes the request, so a listener can see which
     * action and topic the server accepted.
     */
    public static class SetAttentionLiveResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public SetAttentionLiveResponse(SetAttentionLiveRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    public static class SetAttentionLiveResponseError extends BaseResponseError {

        public SetAttentionLiveResponseError(String error, SetAttentionLiveRequest request) {
            super(error, request);
        }
    }

    /**
     * Holds the topic id for the remove call; it is fixed at construction.
     */
    public static class RemoveLiveRoomRequest extends BaseRequest {

        private long topicId;

        public long getTopicId() {
            return topicId;
        }

        public RemoveLiveRoomRequest(long topicId) {
            this.topicId = topicId;
        }
    }

    /**
     * Success event for removal, holding the envelope returned by removeLiveRoom.
     */
    public static class RemoveLiveRoomResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public RemoveLiveRoomResponse(RemoveLiveRoomRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    public static class RemoveLiveRoomResponseError extends BaseResponseError {

        public RemoveLiveRoomResponseError(String error, RemoveLiveRoomRequest request) {
            super(error, request);
        }
    }

    /**
     * Holds the topic id for the delete call; it is fixed at construction.
     */
    public static class DeleteLiveRoomRequest extends BaseRequest {

        private long topicId;

        public long getTopicId() {
            return topicId;
        }

        public DeleteLiveRoomRequest(long topicId) {
            this.topicId = topicId;
        }
    }

    /**
     * Success event for deletion, holding the envelope returned by deleteLiveRoom.
     */
    public static class DeleteLiveRoomResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public DeleteLiveRoomResponse(DeleteLiveRoomRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    /**
     * Error event for deletion. It receives the server's message or the fallback text, together
     * with the request.
     */
    public static class DeleteLiveRoomResponseError extends BaseResponseError {

        public DeleteLiveRoomResponseError(String error, DeleteLiveRoomRequest request) {
            super(error, request);
        }
    }

}
