/*
 * Uploads image files to Qiniu storage with an upload token that is fetched from the app server
 * and cached in shared preferences. uploadImage checks the cached token's age and either uploads
 * at once or posts a GetTokenObtainRequest. That request's handler fetches a token and posts a
 * GetTokenObtainResponse carrying the file path and callback, and the handler for that response
 * does the upload. A plain GetTokenRequest only fetches a token, and its success handler writes
 * the token to preferences. Callers get the storage key, or an empty string on failure, through
 * UploadQiNiuCallBack.
 */
package com.alnemex.zx.metome.managers.qiniu;

import android.content.Context;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.qiniu.QiNiuToken;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

import retrofit.RestAdapter;

/**
 * Description: 此管理类用于文件的上传与下载(七牛平台)
 */
public class QiNiuManagers {
    /**
     * Lazily created singleton; mIQiNiuApi is set only inside getInstance.
     */
    private static QiNiuManagers sInstance;

    //获取七牛Token
    private IQiNiuAPI mIQiNiuApi;

    private final String KEY_HEAD = "headimg";
    /**
     * The preferences file name and the key under which saveQiNiuToken and readQiNiuToken keep the
     * token object. Both methods must use the same pair.
     */
    private final String SAVE_QINIU_INFO = "qiniu_info";
    private final String SAVE_KEY_QINIU_TOKEN = "token";

    /**
     * Synchronized lazy creation. The context is used only on the first call, to build the
     * Retrofit client.
     */
    public synchronized static QiNiuManagers getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QiNiuManagers();
            RestAdapter adapter = RestClient.getInstance().getAdapter(context);
            sInstance.mIQiNiuApi = adapter.create(IQiNiuAPI.class);
            return sInstance;
        } else {
            return sInstance;
        }
    }

    //单纯获取七牛的Token
    public void onEventAsync(GetTokenRequest request){
        // Fetches a token only. On success, the GetTokenResponse posted here goes to this class's
        // own handler, which caches the token. On failure, GetTokenResponseError carries the
        // server message when a response with a message exists, and the fixed text when the call
        // threw before returning.
        DataResponse<QiNiuToken> r = null;
        try {
            r  = mIQiNiuApi.getQiNiuToken(request.getUid(),request.getToken(),
                    request.getVersion(),request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new GetTokenResponse(request,r));
            }
            else{
                EventBusUtil.sendEvent(new GetTokenResponseError(r.getMessage(),request));
            }
        }catch (Throwable e){
            if(r!=null && r.getMessage() !=null) {
                EventBusUtil.sendEvent(new GetTokenResponseError(r.getMessage(), request));
            }
            else{
                EventBusUtil.sendEvent(new GetTokenResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    //获取Token之后上传图片
    public void onEventAsync(GetTokenObtainRequest request){
        // Makes the same fetch as above, but on success it passes the file path, uid and callback
        // on in a GetTokenObtainResponse, so the upload can continue in another handler. Errors
        // reuse GetTokenResponseError, whose handler only logs, so the upload callback gets no
        // call on that path.
        DataResponse<QiNiuToken> r = null;
        try {
            r  = mIQiNiuApi.getQiNiuToken(request.getUid(),request.getToken(), request.getVersion(),request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new GetTokenObtainResponse(request,r,request.getFilePath(),request.getUid(),request.uploadQiNiuCallBack));
            }
            else{
                EventBusUtil.sendEvent(new GetTokenResponseError(r.getMessage(),request));
            }
        }catch (Throwable e){
            if(r!=null && r.getMessage() !=null) {
                EventBusUtil.sendEvent(new GetTokenResponseError(r.getMessage(), request));
            }
            else{
                EventBusUtil.sendEvent(new GetTokenResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    //七牛Token获取请求响应
    public void onEventAsync(GetTokenResponse response) {
        LogUtil.e("QiNiuManagers","yes: "+response.getDataResponse().getCode());
        // Stores the fetched token so that later uploadImage calls can skip the server round trip
        // while it is still fresh.
        saveQiNiuToken(response.getDataResponse().getResult());
    }

    //七牛Token获取请求错误响应
    public void onEventAsync(GetTokenResponseError response) {
        LogUtil.e("QiNiuManagers","Err: "+response.getError());
    }

    //获取七牛Token成功后上传图片的响应
    public void onEventAsync(GetTokenObtainResponse response) {
        // Uploads with the token just fetched, read from the response result. This path does not
        // write the token to preferences.
        uploadImageQiNiu(response.getFilePath(), response.getUid(), response.getDataResponse().getResult().getToken() , response.getUploadQiNiuCallBack());
    }

    /**
     * The SDK's default upload hosts, unless the metome.server setting names the server to use
     * (as HttpUrl does); then both the upload host and its backup are that server, and the SDK's
     * own DNS (which asks a fixed resolver) is left out.
     */
    private static UploadManager newUploadManager() {
        String server = System.getProperty("metome.server");
        if (server == null || server.length() == 0) {
            return new UploadManager();
        }
        return new UploadManager(new Configuration.Builder()
                .zone(new Zone(new ServiceAddress(server), new ServiceAddress(server)))
                .dns(null)
                .build());
    }

    /**
     * 上传图片到七牛，参数类型有图片路径、字节、文件
     */

    //通过文件路径上传图片到七牛
    public void uploadImageQiNiu(String filePath, long uid, String token, final UploadQiNiuCallBack uploadQiNiuCallBack) {
        //生成key
        String key = UUID.randomUUID().toString();
        // Each upload is stored under a new random UUID key, so two uploads of the same file get
        // distinct keys.
        LogUtil.e("QiNiuManagers", "@key=" + key);
        // A new UploadManager is built for every upload, so a change to the metome.server setting
        // takes effect on the next call.
        UploadManager uploadManager = newUploadManager();
        uploadManager.put(filePath, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogUtil.e("QiNiuManagers", "@yes:uploadImageQiNiu  key=" + key + ",info=" + info + ",URL=");
                        // Only status 200 counts as success. Any other status, even another 2xx
                        // such as 201, sends an empty string, so callers must treat "" as a failed
                        // upload.
                        if(info.statusCode != 200){
                            uploadQiNiuCallBack.complete("");
                        }else{
                            uploadQiNiuCallBack.complete(key);
                        }
                    }
                }, null);
    }

    //通过文件上传图片到七牛
    public void uploadImageQiNiu(File file, String key, String token) {
        // Builds a fresh UploadManager for each call and stores the file under the caller's own
        // key rather than a generated one.
        UploadManager uploadManager = newUploadManager();
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                    }
                }, null);
    }

    //通过字节流上传图片到七牛
    public void uploadImageQiNiu(byte[] bytes, String key, String token) {
        // Same as the file overload, but uploads an in-memory byte array under the given key.
        UploadManager uploadManager = newUploadManager();
        uploadManager.put(bytes, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                    }
                }, null);
    }

    //进行七牛Token判断---获取Token----图片上传
    public void uploadImage(String filePath, long uid, String token, String version, UploadQiNiuCallBack uploadQiNiuCallBack) {
        // The cached token is used while currentTime plus expireTime is later than now. With
        // currentTime 1,000,000 and expireTime 3,600,000, it is used while
        // System.currentTimeMillis() is below 4,600,000; from then on a new token is fetched. With
        // no cached token, a GetTokenObtainRequest is posted that carries the login token,
        // version, file path and callback.
        QiNiuToken qiNiuToken = readQiNiuToken();
        if (qiNiuToken != null && ((qiNiuToken.getCurrentTime() + qiNiuToken.getExpireTime()) > System.currentTimeMillis())) {
            //没有过期，直接上传图片
            uploadImageQiNiu(filePath, uid, qiNiuToken.getToken(), uploadQiNiuCallBack);
        } else {
            //网络获取toke再上传
            EventBusUtil.sendEvent(new GetTokenObtainRequest(uid,token, version,filePath,uploadQiNiuCallBack));
        }
    }

    //保存用户的七牛令牌信息
    public void saveQiNiuToken(QiNiuToken qiNiuToken) {
        // Writes the token object under SAVE_KEY_QINIU_TOKEN in the qiniu_info preferences. How
        // the object is stored is left to SharedPrefsUtils.
        SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(), SAVE_QINIU_INFO);
        long time = System.currentTimeMillis();
        sp.setObject(SAVE_KEY_QINIU_TOKEN, qiNiuToken);
    }

    //读取用户的七牛令牌信息
    public QiNiuToken readQiNiuToken() {
        // Reads back what saveQiNiuToken stored. uploadImage treats a null result as no cached
        // token.
        SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(), SAVE_QINIU_INFO);
        return sp.getObject(SAVE_KEY_QINIU_TOKEN, QiNiuToken.class);
    }

    /*******************七牛令牌获取请求****************************/
    public static class GetTokenRequest extends BaseRequest {
        /**
         * The overridden getters below return these constructor values, and they are what the
         * fetch handler sends as uid, token and version.
         */
        private long uid;  //用户唯一标识
        private String token; //登陆issued返回的令牌
        private String version; //App版本号

        @Override
        public long getUid() {
            return uid;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getVersion() {
            return version;
        }

        public GetTokenRequest(long uid, String token, String version) {
            this.uid = uid;
            this.token = token;
            this.version = version;
        }
    }

    /*******************七牛令牌获取响应****************************/
    public static class GetTokenResponse extends BaseResponse {
        private DataResponse<QiNiuToken> dataResponse;

        public DataResponse<QiNiuToken> getDataResponse() {
            return dataResponse;
        }

        public GetTokenResponse(GetTokenRequest request, DataResponse<QiNiuToken> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    /*******************七牛令牌获取请求出错响应****************************/
    public static class GetTokenResponseError extends BaseResponseError {
        /**
         * Accepts any BaseRequest, so both token request kinds can report their errors through
         * this one type.
         */
        public GetTokenResponseError(String error, BaseRequest request) {
            super(error, request);
        }
    }

    /*******************七牛令牌获取请求（获取Token后进行上传）****************************/
    public static class GetTokenObtainRequest extends BaseRequest {
        /**
         * Carries the file path and callback alongside the login data, so they survive the hop
         * through the token fetch.
         */
        private long uid;  //用户唯一标识
        private String token; //登陆issued返回的令牌
        private String version; //App版本号
        private String filePath;  //文件路径
        private UploadQiNiuCallBack uploadQiNiuCallBack;  //七牛图片上传结果返回

        @Override
        public long getUid() {
            return uid;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getVersion() {
            return version;
        }

        public String getFilePath() {
            return filePath;
        }

        public UploadQiNiuCallBack getUploadQiNiuCallBack() {
            return uploadQiNiuCallBack;
        }

        public GetTokenObtainRequest(long uid, String token, String version, String filePath, UploadQiNiuCallBack uploadQiNiuCallBack) {
            this.uid = uid;
            this.token = token;
            this.version = version;
            this.filePath = filePath;
            this.uploadQiNiuCallBack = uploadQiNiuCallBack;
        }
    }

    /*******************七牛令牌获取响应（获取Token后进行上传）****************************/
    public static class GetTokenObtainResponse extends BaseResponse {
        /**
         * Holds everything the upload step needs: the token inside dataResponse, plus the file
         * path, uid and callback copied from the request.
         */
        private DataResponse<QiNiuToken> dataResponse;
        private String filePath;
        private long uid;
        private UploadQiNiuCallBack uploadQiNiuCallBack;

        public DataResponse<QiNiuToken> getDataResponse() {
            return dataResponse;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getUid() {
            return uid;
        }

        public UploadQiNiuCallBack getUploadQiNiuCallBack() {
            return uploadQiNiuCallBack;
        }

        public GetTokenObtainResponse(GetTokenObtainRequest request, DataResponse<QiNiuToken> dataResponse, String filePath, long uid, UploadQiNiuCallBack uploadQiNiuCallBack) {
            super(request);
            this.dataResponse = dataResponse;
            this.filePath = filePath;
            this.uid = uid;
            this.uploadQiNiuCallBack = uploadQiNiuCallBack;
        }
    }

    //七牛图片上传请求响应
    public interface UploadQiNiuCallBack {
        /**
         * Receives the storage key on success, or an empty string when the upload status was not
         * 200.
         */
        void complete(String key);
    }

}
