/*
 * Singleton that performs email or phone login on an EventBus background thread and reports the
 * result on the default bus. A caller posts a LoginRequest, and onEventAsync sends its fields to
 * the path from HttpUrl.USER_LOGIN through the ILoginAPI proxy. It then posts a LoginResponse
 * wrapping the reply, or a LoginResponseError on any Throwable. The proxy is built only in
 * getInstance, so only the instance it returns can complete a login.
 */
package com.alnemex.zx.metome.refactorings.managers.login;

import android.content.Context;

import com.alnemex.zx.metome.refactorings.managers.login.vo.SnsBean;
import com.alnemex.zx.metome.refactorings.network.DataResponse;
import com.alnemex.zx.metome.refactorings.network.HttpUrl;
import com.alnemex.zx.metome.refactorings.network.RestClient;

import de.greenrobot.event.EventBus;

import retrofit.RestAdapter;

@SuppressWarnings("ALL")
public class LoginManager {

    private static LoginManager sInstance;
    private Context context;
    private ILoginAPI mIUserApi;

    /**
     * Neither constructor builds mIUserApi, so a login handled by such an instance throws on the
     * null proxy and posts an error event.
     */
    public LoginManager(){
    }
    public LoginManager(Context context){
        this.context = context;
    }
    /**
     * Synchronized so the first caller creates the single instance and its RestAdapter proxy;
     * contexts passed in later calls are ignored.
     */
    public static synchronized LoginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoginManager(context);
            RestAdapter restAdapter = RestClient.getAdapter(context);
            sInstance.mIUserApi = restAdapter.create(ILoginAPI.class);
        }
        return sInstance;
    }

    public void onEventAsync(LoginRequest loginRequest) {
        DataResponse<SnsBean> dataResponse = null;
        try {
            // A network or parse failure throws before the assignment, leaving dataResponse null
            // and sending the catch to the throwable's message, which may itself be null.
            dataResponse = mIUserApi.loginUser(HttpUrl.USER_LOGIN.getUrl(),
                    loginRequest.getVersion(),
                    loginRequest.getEmailphone(),
                    loginRequest.getOSType(),
                    loginRequest.getPassword());
            EventBus.getDefault().post(new LoginResponse(dataResponse));
        } catch (Throwable throwable) {
            // When no reply message is available, the throwable's message is posted instead,
            // so subscribers waiting for a result always get an event.
            if (dataResponse != null && dataResponse.getMessage() != null) {
                EventBus.getDefault().post(new LoginResponseError(dataResponse.getMessage()));
            } else {
                EventBus.getDefault().post(new LoginResponseError(throwable.getMessage()));
            }
        }
    }

    public static class LoginResponseError {
        private String error;

        public LoginResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    public static class LoginResponse {
        private DataResponse<SnsBean> dataResponse;

        public LoginResponse(DataResponse<SnsBean> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<SnsBean> getDataResponse() {
            return dataResponse;
        }
    }

    public static class LoginRequest{
        /**
         * Filled in when the request object is built, so every LoginRequest carries the same
         * client version.
         */
        private String version = HttpUrl.VERSION.getUrl();
        private String emailphone ;
        private String password;
        private String OSType ;

        /**
         * Values are kept exactly as given, with no check for null or empty strings.
         */
        public LoginRequest(String emailphone, String password, String OSType) {
            this.emailphone = emailphone;
            this.password = password;
            this.OSType = OSType;
        }

        public String getOSType() {
            return OSType;
        }

        public String getVersion() {
            return version;
        }

        public String getEmailphone() {
            return emailphone;
        }

        public String getPassword() {
            return password;
        }
    }

}
