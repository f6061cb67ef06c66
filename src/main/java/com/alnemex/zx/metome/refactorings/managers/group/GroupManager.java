/*
 * Singleton that runs two group-joining server calls on EventBus background threads and reports
 * each outcome as a posted event. A caller posts SendAddGroupRequest to look a group up, or
 * ConfirmAddGroupRequest to join it. The matching onEventAsync encrypts the group id with
 * AESOperator and sends it with the stored user token through the IGroupAPI proxy. It then posts
 * either a response event holding the server's DataResponse or an error event holding a message.
 * The proxy is created only inside getInstance, and EventBus delivers requests to an instance only
 * after it is registered on the default bus.
 */
package com.alnemex.zx.metome.refactorings.managers.group;

import android.content.Context;

import com.alnemex.zx.metome.bean.GroupDetail;
import com.alnemex.zx.metome.refactorings.network.DataResponse;
import com.alnemex.zx.metome.refactorings.network.RestClient;
import com.alnemex.zx.metome.utils.AESOperator;
import com.alnemex.zx.metome.utils.UserUtil;

import de.greenrobot.event.EventBus;

import retrofit.RestAdapter;

@SuppressWarnings("ALL")
public class GroupManager {

    private static GroupManager sInstance;
    private Context context;
    private IGroupAPI mIGroupApi;

    /**
     * Neither constructor builds mIGroupApi, so a handler on such an instance throws on the null
     * proxy and ends up posting the generic error text.
     */
    public GroupManager(){
    }
    public GroupManager(Context context){
        this.context = context;
    }
    /**
     * Synchronized so concurrent first calls create a single instance; the context of the first
     * call is kept and contexts passed later are ignored.
     */
    public static synchronized GroupManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupManager(context);
            RestAdapter restAdapter = RestClient.getAdapter(context);
            sInstance.mIGroupApi = restAdapter.create(IGroupAPI.class);
        }
        return sInstance;
    }

    public void onEventAsync(SendAddGroupRequest sendAddGroupRequest) {
        DataResponse<GroupDetail.ResultEntity.ValueEntity.ChatgroupEntity> dataResponse = null;
        try {
            // If this call throws, dataResponse stays null, so the catch block falls back to the
            // fixed error text rather than a server message.
            dataResponse = mIGroupApi.getGroupByEncryptedId(UserUtil.readToken(),
                    AESOperator.getInstance().encrypt(sendAddGroupRequest.getCg_Id()));
            // A failure while posting after the call returned still lands in the catch, which then
            // reports the server's message if one is set.
            EventBus.getDefault().post(new SendAddGroupResponse(dataResponse));

        } catch (Throwable throwable) {
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBus.getDefault().post(new SendAddGroupResponseError(dataResponse.getMessage()));
            } else {
                EventBus.getDefault().post(new SendAddGroupResponseError("【ERROR!】"));
            }
        }
    }

    /**
     * Same flow as the lookup handler, but it joins the group and the response carries a String
     * payload.
     */
    public void onEventAsync(ConfirmAddGroupRequest confirmAddGroupRequest) {
        DataResponse<String> dataResponse = null;
        try {
            dataResponse = mIGroupApi.addGroup(UserUtil.readToken(),
                    AESOperator.getInstance().encrypt(confirmAddGroupRequest.getCg_Id()));
            EventBus.getDefault().post(new ConfirmAddGroupResponse(dataResponse));
        } catch (Throwable e) {
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBus.getDefault().post(new ConfirmAddGroupResponseError(dataResponse.getMessage()));
            } else {
                EventBus.getDefault().post(new ConfirmAddGroupResponseError("【ERROR!】"));
            }
        }
    }


    public static class ConfirmAddGroupResponseError {
        private String error;

        public ConfirmAddGroupResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }
    public static class SendAddGroupResponseError {
        private String error;

        public SendAddGroupResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }


    public static class ConfirmAddGroupResponse {
        private DataResponse<String> dataResponse;

        public ConfirmAddGroupResponse(DataResponse<String> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }
    }

    public static class SendAddGroupResponse {
        private DataResponse<GroupDetail.ResultEntity.ValueEntity.ChatgroupEntity> dataResponse;

        public SendAddGroupResponse(DataResponse<GroupDetail.ResultEntity.ValueEntity.ChatgroupEntity> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<GroupDetail.ResultEntity.ValueEntity.ChatgroupEntity> getDataResponse() {
            return dataResponse;
        }
    }

    public static class ConfirmAddGroupRequest {
        private String cg_Id;



        public ConfirmAddGroupRequest(String cg_Id) {
            this.cg_Id = cg_Id;
        }

        public String getCg_Id() {
            return cg_Id;
        }
    }

    public static class SendAddGroupRequest {
        private String cg_Id;

        public SendAddGroupRequest(String cg_Id) {
            this.cg_Id = cg_Id;
        }

        public String getCg_Id() {
            return cg_Id;
        }
    }



}
