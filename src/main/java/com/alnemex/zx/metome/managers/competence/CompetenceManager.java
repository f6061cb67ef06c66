/*
 * Changes the rights value of a cid on the server and reports the result as an event. getInstance
 * creates one shared instance and builds its ICompetenceAPI proxy from the RestClient adapter.
 * onEventAsync then sends a CompetenceModifyContentRequest's cid and rights together with the
 * inherited request fields. It posts either a CompetenceModifyContentResponse or a
 * CompetenceModifyContentResponseError. The request, response and error types are nested in this
 * class.
 */
package com.alnemex.zx.metome.managers.competence;

import android.content.Context;

import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

public class CompetenceManager {
    //管理cid的权力
    private static CompetenceManager sInstance;

    private ICompetenceAPI mICompetenceApi;

    /**
     * Synchronized so that concurrent first calls build a single shared instance; the proxy is
     * created once from the first caller's Context and reused afterwards.
     */
    public static synchronized CompetenceManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new CompetenceManager();
            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mICompetenceApi = restAdapter.create(ICompetenceAPI.class);
        }
        return sInstance;
    }

    /**
     * A rejected code reports the server's message, which may be null there. An exception reports
     * the reply's message if a reply with one was received, and the fixed fallback text otherwise.
     */
    public void onEventAsync(CompetenceModifyContentRequest request) {
        DataResponse<String> r = null;
        try {
            r = mICompetenceApi.competenceModifyContent(request.getUid(), request.getToken(), request.getVersion(), request.getCid(), request.getRights(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new CompetenceModifyContentResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new CompetenceModifyContentResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new CompetenceModifyContentResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new CompetenceModifyContentResponseError("服务器开小差了，请稍后再试", request));

            }

        }
    }

    /**
     * rights is sent unchanged as an int form field; the client does no range check on it.
     */
    public static class CompetenceModifyContentRequest extends BaseRequest {
        private long cid;
        private int rights;

        public long getCid() {
            return cid;
        }

        public int getRights() {
            return rights;
        }

        public CompetenceModifyContentRequest(long cid, int rights) {
            super();
            this.cid = cid;
            this.rights = rights;
        }
    }


    /**
     * The server reply is read through getResponse here, not getDataResponse as in the other
     * success events.
     */
    public static class CompetenceModifyContentResponse extends BaseResponse {

        private DataResponse<String> response;

        public DataResponse<String> getResponse() {
            return response;
        }

        public CompetenceModifyContentResponse(CompetenceModifyContentRequest request, DataResponse<String> response) {
            super(request);
            this.response = response;
        }
    }

    public static class CompetenceModifyContentResponseError extends BaseResponseError {

        public CompetenceModifyContentResponseError(String error, CompetenceModifyContentRequest request) {
            super(error, request);
        }
    }


}
