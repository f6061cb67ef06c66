/*
 * Fetches the friend-relation configuration from the server and reports the result on the default
 * EventBus. getInstance creates one shared instance and gives it an IBaseAPI built from
 * RestClient's adapter. onEventAsync makes the blocking call and posts either BaseRelationResponse
 * or BaseRelationResponseError. The nested classes are the event types that connect callers to
 * this manager.
 */
package com.alnemex.zx.metome.refactorings.managers.base;

import android.content.Context;

import com.alnemex.zx.metome.refactorings.managers.base.vo.RelationBean;
import com.alnemex.zx.metome.refactorings.network.DataResponse;
import com.alnemex.zx.metome.refactorings.network.RestClient;

import de.greenrobot.event.EventBus;

import retrofit.RestAdapter;

public class BaseManager {

    private static BaseManager sInstance;
    private Context context;
    private IBaseAPI mIBaseApi;

    public BaseManager() {
    }

    public BaseManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The context from the
     * first call is kept and later ones are ignored; mIBaseApi is assigned only here.
     */
    public synchronized static BaseManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BaseManager(context);
            RestAdapter restAdapter = RestClient.getAdapter(context);
            sInstance.mIBaseApi = restAdapter.create(IBaseAPI.class);
        }
        return sInstance;
    }

    /**
     * Under greenrobot EventBus naming, a registered instance runs this on a background thread for
     * each posted BaseRelationRequest.
     */
    public void onEventAsync(BaseRelationRequest request) {
        DataResponse<RelationBean> dataResponse = null;
        try {
            // Sends "1.0" as the versionId form field.
            dataResponse = mIBaseApi.getBaseRelation("1.0");
            EventBus.getDefault().post(new BaseRelationResponse(dataResponse));
        } catch (Throwable e) {
            // dataResponse is set only if the call returned, so a failed request falls to the
            // generic message.
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBus.getDefault().post(new BaseRelationResponseError(dataResponse.getMessage()));
            } else {
                EventBus.getDefault().post(new BaseRelationResponseError("网络错误，请重试"));
            }
        }
    }

    /**
     * Carries no data; the event type alone triggers onEventAsync.
     */
    public static class BaseRelationRequest {

    }

    public static class BaseRelationResponse {
        private DataResponse<RelationBean> dataResponse;

        public BaseRelationResponse(DataResponse<RelationBean> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<RelationBean> getDataResponse() {
            return dataResponse;
        }
    }

    public static class BaseRelationResponseError {
        private String error;

        public BaseRelationResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }
}
