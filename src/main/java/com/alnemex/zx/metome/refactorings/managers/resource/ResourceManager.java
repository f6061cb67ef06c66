/*
 * Fetches a resource description in the background through EventBus: a posted GetResourceRequest
 * reaches onEventAsync, which calls IResourceAPI with the stored token and posts either a
 * GetResourceResponse or a GetResourceResponseError. The Retrofit proxy is built once in
 * getInstance and kept in the singleton, so only that instance can serve requests.
 */
package com.alnemex.zx.metome.refactorings.managers.resource;

import android.content.Context;

import com.alnemex.zx.metome.refactorings.managers.resource.vo.ResourceBean;
import com.alnemex.zx.metome.refactorings.network.DataResponse;
import com.alnemex.zx.metome.refactorings.network.RestClient;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;

import de.greenrobot.event.EventBus;

import retrofit.RestAdapter;

public class ResourceManager {

    private static ResourceManager sInstance;
    /**
     * Set only in getInstance; null on instances from the public constructors.
     */
    private IResourceAPI mIResourceApi;
    private Context context;

    public ResourceManager() {
    }

    public ResourceManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized lazy init; the first caller's context is kept and later arguments are ignored.
     */
    public static synchronized ResourceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceManager(context);
            RestAdapter adapter = RestClient.getAdapter(context);
            adapter.setLogLevel(RestAdapter.LogLevel.NONE);
            sInstance.mIResourceApi = adapter.create(IResourceAPI.class);
        }
        return sInstance;
    }

    public static class GetResourceRequest {
        public String getResourceName() {
            return resourceName;
        }

        public String getResourceVersion() {
            return resourceVersion;
        }


        public String getPlatform() {
            return platform;
        }

        /**
         * The name parameter is stored as resourceName; all three values go to the form fields
         * unchanged.
         */
        public GetResourceRequest(String resourcename, String resourceVersion,
                                  String platform){
            this.resourceName = resourcename;
            this.resourceVersion = resourceVersion;
            this.platform = platform;

        }

        private String resourceName;
        private String resourceVersion;
        private String platform;
    }

    public static class GetResourceResponse {
        public DataResponse<ResourceBean> getDataResponse() {
            return dataResponse;
        }

        public GetResourceResponse(DataResponse<ResourceBean> dataResponse) {
            this.dataResponse = dataResponse;
        }

        private DataResponse<ResourceBean> dataResponse;
    }

    /**
     * error is the server message when one was read, otherwise a fixed network-error text.
     */
    public static class GetResourceResponseError {
        public String getError() {
            return error;
        }

        public GetResourceResponseError(String error) {
            this.error = error;
        }

        private String error;
    }


   public  void onEventAsync(GetResourceRequest request) {
        LogUtil.e("", "onEventAsync ??");
        DataResponse<ResourceBean> response = null;
        try {
            // If this call throws, response stays null and the catch posts the fixed message
            // instead of a server one.
            response = mIResourceApi.getResource(UserUtil.readToken(),
                                                   request.getResourceName(), request.getResourceVersion(),request.getPlatform());
            EventBus.getDefault().post(new GetResourceResponse(response));
        } catch (Throwable throwable) {
            // A server message is used only when response is non-null and carries one.
            if (response != null && response.getMessage() != null) {
                EventBus.getDefault().post(new GetResourceResponseError(response.getMessage()));
            } else {
                EventBus.getDefault().post(new GetResourceResponseError("网络错误，请重试"));
            }
        }

    }





}
