/*
 * Runs the two search calls, full search and keyword assistant, as blocking Retrofit requests and
 * reports each outcome on the event bus. A caller posts a SearchRequest or SearchAssistantRequest,
 * and the matching onEventAsync overload forwards the request's uid, token, version, keyword and
 * signature to ISearchAPI. It then posts either a success response wrapping the whole DataResponse
 * or an error carrying a message and the original request. Both response and error types keep the
 * request so subscribers can tell which query a result belongs to. The single shared instance
 * holds the Retrofit proxy that both handlers use.
 */
package com.alnemex.zx.metome.managers.search;

import android.content.Context;

import com.alnemex.zx.metome.bean.search.SearchAssistant;
import com.alnemex.zx.metome.bean.search.SearchInfo;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;

import retrofit.RestAdapter;

/**
 * 搜索管理器
 */
public class SearchManager {
    private static SearchManager sInstance;
    private ISearchAPI mISearchApi;

    /**
     * Builds the instance and its API proxy on the first call only, so the context is used just
     * then and later calls ignore their argument. Being synchronized, concurrent first calls still
     * produce one instance.
     */
    public static synchronized SearchManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SearchManager();
            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mISearchApi = restAdapter.create(ISearchAPI.class);
        }
        return sInstance;
    }

    /**
     * The Retrofit call blocks, so this must run off the main thread. A code that fails
     * verification posts the server message as an error. Any throwable lands in the catch: a
     * network failure leaves r null, so the fixed fallback text is posted; a null r from the call
     * throws at r.getCode() and also falls back; a failure after r is set reuses its message when
     * present.
     */
    public void onEventAsync(SearchAssistantRequest event) {
        DataResponse<SearchAssistant> r = null;
        try {
            r = mISearchApi.searchAssistant(event.getUid(), event.getToken(), event.getVersion(), event.getKeyword(), event.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new SearchAssistantResponse(event, r));
            } else {
                EventBusUtil.sendEvent(new SearchAssistantResponseError(r.getMessage(), event));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new SearchAssistantResponseError(r.getMessage(), event));
            } else {
                EventBusUtil.sendEvent(new SearchAssistantResponseError("服务器开小差了，请稍后再试", event));
            }
        }
    }

    /**
     * Same flow as the assistant handler, adding page and pageSize; the outcome is posted as
     * SearchResponse or SearchResponseError with this request attached.
     */
    public void onEventAsync(SearchRequest event) {
        DataResponse<SearchInfo> r = null;
        try {
            r = mISearchApi.search(event.getUid(), event.getToken(), event.getVersion(), event.getKeyword(), event.getPage(), event.getPageSize(), event.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new SearchResponse(event, r));
            } else {
                EventBusUtil.sendEvent(new SearchResponseError(r.getMessage(), event));
            }
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new SearchResponseError(r.getMessage(), event));
            } else {
                EventBusUtil.sendEvent(new SearchResponseError("服务器开小差了，请稍后再试", event));
            }
        }
    }


    public static class SearchAssistantRequest extends BaseRequest {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public SearchAssistantRequest(String keyword) {
            this.keyword = keyword;
        }
    }

    public static class SearchAssistantResponse extends BaseResponse {
        private DataResponse<SearchAssistant> dataResponse;

        public DataResponse<SearchAssistant> getDataResponse() {
            return dataResponse;
        }

        public SearchAssistantResponse(SearchAssistantRequest request, DataResponse<SearchAssistant> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class SearchAssistantResponseError extends BaseResponseError {
        public SearchAssistantResponseError(String error, SearchAssistantRequest request) {
            super(error, request);
        }
    }

    /**
     * page and pageSize are passed through unchecked to the form fields of the same names.
     */
    public static class SearchRequest extends BaseRequest {
        private String keyword;
        private int page;
        private int pageSize;

        public String getKeyword() {
            return keyword;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public SearchRequest(String keyword, int page, int pageSize) {
            this.keyword = keyword;
            this.page = page;
            this.pageSize = pageSize;
        }
    }

    public static class SearchResponse extends BaseResponse {
        private DataResponse<SearchInfo> dataResponse;

        public DataResponse<SearchInfo> getDataResponse() {
            return dataResponse;
        }

        public SearchResponse(SearchRequest request, DataResponse<SearchInfo> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class SearchResponseError extends BaseResponseError {
        public SearchResponseError(String error, SearchRequest request) {
            super(error, request);
        }
    }


}
