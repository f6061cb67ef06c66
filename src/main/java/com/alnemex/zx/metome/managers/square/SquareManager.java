/*
 * Fetches square content through a blocking Retrofit call, caches the returned user data in the
 * local database, and reports the outcome on the event bus. A GetSquareDataRequest supplies the
 * sinceId, and the handler posts GetSquareDataResponse on success or GetSquareDataResponseError
 * with a message otherwise. Unlike the search types, these response events hold no reference to
 * the request that produced them.
 */
package com.alnemex.zx.metome.managers.square;

import android.content.Context;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;

import java.sql.SQLException;

import retrofit.RestAdapter;

/**
 * 广场管理器
 */
public class SquareManager {
    private static SquareManager sInstance;
    private ISquareAPI mISquareApi;

    public static synchronized SquareManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SquareManager();
            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mISquareApi = restAdapter.create(ISquareAPI.class);
        }
        return sInstance;
    }

    /**
     * Blocks on the network, so it must run off the main thread. On success the cache write
     * happens before the response is posted; a SQLException there is only logged, so subscribers
     * still get the data. If getResult() is null, the NullPointerException lands in the outer
     * catch and, because dataResponse is already set, its message is posted when it has one,
     * otherwise the fixed fallback text.
     */
    public void onEventAsync(GetSquareDataRequest event) {
        DataResponse<SquareDataResults> dataResponse = null;
        try {
            dataResponse = mISquareApi.getSquareDatas(event.getUid(), event.getToken(), event.getVersion(), event.getSinceId(), event.getSign());
            if (HttpCode.verifyCode(dataResponse.getCode())) {
                try {
                    UserDataDaoImpl.getInstance().addUserDataCacheList(dataResponse.getResult().getSquareData());
                } catch (SQLException e) {
                    LogUtil.e("UserDataDaoImpl", "SQLException", e);
                }
                EventBusUtil.sendEvent(new GetSquareDataResponse(dataResponse));
            } else {
                EventBusUtil.sendEvent(new GetSquareDataResponseError(dataResponse.getMessage()));
            }
        } catch (Throwable e) {
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBusUtil.sendEvent(new GetSquareDataResponseError(dataResponse.getMessage()));
            } else {
                EventBusUtil.sendEvent(new GetSquareDataResponseError("服务器开小差了，请稍后再试"));
            }
        }
    }


    public static class GetSquareDataRequest extends BaseRequest {
        /**
         * Sent as the sinceId form field to choose where the returned content starts.
         */
        private long sinceId;

        public long getSinceId() {
            return sinceId;
        }

        public GetSquareDataRequest(long sinceId) {
            this.sinceId = sinceId;
        }
    }

    public static class GetSquareDataResponse {
        private DataResponse<SquareDataResults> dataResponse;

        public DataResponse<SquareDataResults> getDataResponse() {
            return dataResponse;
        }

        public GetSquareDataResponse(DataResponse<SquareDataResults> dataResponse) {
            this.dataResponse = dataResponse;
        }
    }

    public static class GetSquareDataResponseError {
        private String error;

        public String getError() {
            return error;
        }

        public GetSquareDataResponseError(String error) {
            this.error = error;
        }
    }
}
