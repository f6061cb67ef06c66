/*
 * Runs the friend-related network calls off the main thread and reports each result on the
 * EventBus. EventBus matches each posted request class to the onEventAsync overload for its type.
 * That handler reads the stored session token, makes a blocking call through the IFriendAPI proxy,
 * and posts a matching response wrapper or error event. All four handlers share the singleton's
 * proxy, which getInstance creates together with the instance, and they all follow the same catch
 * pattern.
 */
package com.alnemex.zx.metome.refactorings.managers.friend;

import android.content.Context;

import com.alnemex.zx.metome.refactorings.managers.friend.vo.TimeLineFriend;
import com.alnemex.zx.metome.refactorings.network.DataResponse;
import com.alnemex.zx.metome.refactorings.network.RestClient;
import com.alnemex.zx.metome.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RestAdapter;

/**
 * EventBus picks the handler by the runtime class of the posted event, so within this class each
 * request type reaches exactly one of the four onEventAsync overloads.
 */
public class FriendsManager {
    private Context context;
    private static FriendsManager sInstance;

    private IFriendAPI mIFriendApi;

    public FriendsManager() {
    }

    public FriendsManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized lazy creation: the first caller's context builds the instance and its API
     * proxy, and later context arguments are ignored. Objects made through the public constructors
     * never get mIFriendApi set.
     */
    public synchronized static FriendsManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new FriendsManager(context);
            RestAdapter restAdapter = RestClient.getAdapter(context);
            sInstance.mIFriendApi = restAdapter
                    .create(IFriendAPI.class);
        }
        return sInstance;
    }

    /**
     * The result is wrapped because EventBus matches by runtime class and generic type arguments
     * are erased. A bare DataResponse<String> would reach every DataResponse subscriber, which
     * could not tell it apart from the receive or relation results.
     */
    public void onEventAsync(SendAddFriendRequest request) {
        DataResponse<String> dataResponse = null;
        try {
            dataResponse = mIFriendApi.sendAddFriend(UserUtil.readToken(),
                    request.getFrelation_FrienduserId(), request.getFrelation_intimate());
            EventBus.getDefault().post(new SendAddFriendResponse(dataResponse));
        } catch (Throwable e) {
            // dataResponse is set only when the request returned, so the server message is used
            // only if the post after it threw. A failed request posts the fixed network-error
            // text.
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBus.getDefault().post(new SendAddFriendResponseError(dataResponse.getMessage()));
            } else {
                EventBus.getDefault().post(new SendAddFriendResponseError("网络错误，请重试"));
            }
        }
    }

    /**
     * Same flow as the send handler with the same two fields, but it targets a different endpoint
     * and posts ReceiveAddFriend events, so subscribers can tell the two apart.
     */
    public void onEventAsync(ReceiveAddFriendRequest request) {
        DataResponse<String> dataResponse = null;
        try {
            dataResponse = mIFriendApi.receiveAddFriend(UserUtil.readToken(),
                    request.getFrelation_FrienduserId(), request.getFrelation_intimate());
            EventBus.getDefault().post(new ReceiveAddFriendResponse(dataResponse));
        } catch (Throwable e) {
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBus.getDefault().post(new ReceiveAddFriendResponseError(dataResponse.getMessage()));
            } else {
                EventBus.getDefault().post(new ReceiveAddFriendResponseError("网络错误，请重试"));
            }
        }
    }

    /**
     * The time string is passed through unchanged as a form field, and no format is checked here.
     * The result list is wrapped so it does not collide with other DataResponse events.
     */
    public void onEventAsync(FriendTimeLineRequest request) {
        DataResponse<List<TimeLineFriend>> dataResponse = null;
        try {
            dataResponse = mIFriendApi.getFriendTimeLine(UserUtil.readToken(),
                    request.getFriendUid(), request.getTime());
            EventBus.getDefault().post(new FriendTimeLineResponse(dataResponse));
        } catch (Throwable e) {
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBus.getDefault().post(new FriendTimeLineResponseError(dataResponse.getMessage()));
            } else {
                EventBus.getDefault().post(new FriendTimeLineResponseError("网络错误，请重试"));
            }
        }
    }

    /**
     * The second value, frelation_Friend, is sent under the form key frelation_intimate by
     * IFriendAPI.upFriendFrelation, not under its own name.
     */
    public void onEventAsync(UpFriendFrelationRequest request) {
        DataResponse<String> dataResponse = null;
        try {
            dataResponse = mIFriendApi.upFriendFrelation(UserUtil.readToken(),
                    request.getFrelation_frienduserid(), request.getFrelation_Friend());
            EventBus.getDefault().post(new UpFriendFrelationResponse(dataResponse));
        } catch (Throwable e) {
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBus.getDefault().post(new UpFriendFrelationResponseError(dataResponse.getMessage()));
            } else {
                EventBus.getDefault().post(new UpFriendFrelationResponseError("网络错误，请重试"));
            }
        }
    }

    /**
     * Immutable carrier for the two form fields. ReceiveAddFriendRequest has the same shape so
     * that each call path has its own event class.
     */
    public static class SendAddFriendRequest {
        private String frelation_FrienduserId;
        private String frelation_intimate;

        public String getFrelation_FrienduserId() {
            return frelation_FrienduserId;
        }

        public String getFrelation_intimate() {
            return frelation_intimate;
        }

        public SendAddFriendRequest(String frelationFrienduserId, String frelationIntimate) {
            frelation_FrienduserId = frelationFrienduserId;
            frelation_intimate = frelationIntimate;
        }
    }

    /**
     * Carries either the server's message or the fixed retry text. The string is never null,
     * because one branch checks the message and the other supplies a literal.
     */
    public static class SendAddFriendResponseError {
        private String error;

        public SendAddFriendResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    public static class ReceiveAddFriendRequest {
        private String frelation_FrienduserId;
        private String frelation_intimate;

        public String getFrelation_FrienduserId() {
            return frelation_FrienduserId;
        }

        public String getFrelation_intimate() {
            return frelation_intimate;
        }

        public ReceiveAddFriendRequest(String frelationFrienduserId, String frelationIntimate) {
            frelation_FrienduserId = frelationFrienduserId;
            frelation_intimate = frelationIntimate;
        }
    }

    public static class ReceiveAddFriendResponseError {
        private String error;

        public ReceiveAddFriendResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    /**
     * friendUid and time go straight into the form fields of getFriendTimeLine.
     */
    public static class FriendTimeLineRequest {
        private String friendUid;
        private String time;

        public String getFriendUid() {
            return friendUid;
        }

        public String getTime() {
            return time;
        }

        public FriendTimeLineRequest(String friendUid, String time) {
            this.friendUid = friendUid;
            this.time = time;
        }
    }

    public static class FriendTimeLineResponseError {

        private String error;

        public FriendTimeLineResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    public static class UpFriendFrelationRequest {
        private String frelation_frienduserid;
        private String frelation_Friend;

        public String getFrelation_frienduserid() {
            return frelation_frienduserid;
        }

        public String getFrelation_Friend() {
            return frelation_Friend;
        }

        /**
         * Assignment order does not matter here. The argument order is user id first and relation
         * value second, matching the API parameter order.
         */
        public UpFriendFrelationRequest(String frelationFrienduserid, String frelationFriend) {
            frelation_Friend = frelationFriend;
            frelation_frienduserid = frelationFrienduserid;
        }
    }

    public static class UpFriendFrelationResponseError {
        private String error;

        public UpFriendFrelationResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    /**
     * Each wrapper event holds the DataResponse for one endpoint, so a subscriber of this class
     * receives only that endpoint's result.
     */
    public static class UpFriendFrelationResponse {
        private DataResponse<String> dataResponse;

        public UpFriendFrelationResponse(DataResponse<String> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }
    }

    public static class SendAddFriendResponse {
        private DataResponse<String> dataResponse;

        public SendAddFriendResponse(DataResponse<String> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }

    }

    public static class ReceiveAddFriendResponse {
        private DataResponse<String> dataResponse;

        public ReceiveAddFriendResponse(DataResponse<String> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }

    }

    public static class FriendTimeLineResponse {
        private DataResponse<List<TimeLineFriend>> dataResponse;

        public FriendTimeLineResponse(DataResponse<List<TimeLineFriend>> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<List<TimeLineFriend>> getDataResponse() {
            return dataResponse;
        }
    }

}
