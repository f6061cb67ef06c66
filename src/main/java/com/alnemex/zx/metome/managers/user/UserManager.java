/*
 * Sends the account-related server calls and keeps the signed-in user's profile. A caller posts a
 * request object, and the onEventAsync overload for that request type makes a blocking call
 * through the IUserAPI proxy that getInstance builds from the shared RestClient adapter. Each
 * handler then posts either a response wrapping the DataResponse or an error carrying a message,
 * and both keep the original request. HttpCode.verifyCode on the server code picks the branch, and
 * any throwable falls back to the server message or a fixed default text. Separately, saveUserInfo
 * and readUserInfo keep one UserInfo in a static field backed by a preferences file.
 */
package com.alnemex.zx.metome.managers.user;

import android.content.Context;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.content.CustomerCard;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.base.BaseResponseError;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;

import retrofit.RestAdapter;

/**
 * 用户请求
 */
public class UserManager {

    /**
     * Retrofit proxy for the user endpoints. Only getInstance assigns it, right after creating the
     * singleton, so every handler depends on an instance obtained from getInstance.
     */
    private IUserAPI mIUserApi;


    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static UserManager sInstance;

    /**
     * Name of the preferences file that holds the saved profile. When saveUserInfo clears the
     * profile, everything in this file is wiped, not just the info key.
     */
    private static final String SAVE_USER_DATA = "user_data";

    /**
     * Key under which the serialized UserInfo object is stored inside that file.
     */
    private static final String SAVE_USER_KEY_INFO = "info";

    /**
     * 修改个人信息类型
     */
    public static final int USER_CHANGE_ACTION_TYPE_HEADIMAGE = 0;

    /**
     * These action values are passed as the action argument of UserChangeInfoRequest, which the
     * handler forwards unchanged to the API.
     */
    public static final int USER_CHANGE_ACTION_TYPE_NICKNAME = 1;

    public static final int USER_CHANGE_ACTION_TYPE_INFO = 2;

    /**
     * 登录提示状态：未注册
     */
    public static final int USER_NO_REGISTER = 5001;

    /**
     * Leaves both context and mIUserApi unset; getInstance always uses the one-argument
     * constructor instead.
     */
    public UserManager() {
    }

    public UserManager(Context context) {
        this.context = context;
    }

    /**
     * Set once, from the context given to the first getInstance call. Later calls with a different
     * context do not replace it.
     */
    private Context context;

    /**
     * Synchronized so that two threads cannot both see null and build two instances. The context
     * matters only on the first call, where it builds the instance and the API proxy from
     * RestClient's adapter. After that it is ignored and the same instance is returned.
     */
    public synchronized static UserManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserManager(context);
            RestAdapter restAdapter = RestClient.getInstance().getAdapter(context);
            sInstance.mIUserApi = restAdapter.create(IUserAPI.class);
        }
        return sInstance;
    }

    /**
     * In-memory copy of the signed-in profile, shared by saveUserInfo and readUserInfo. It is
     * static, so it lasts as long as the process.
     */
    private static UserInfo sUserInfo;

    /**
     * Updates the memory copy first, then the preferences file. Passing null logs out in both
     * places: the field becomes null and the whole user_data file is cleared.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
        SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(), SAVE_USER_DATA);
        if (userInfo == null) {
            sp.clearSharedPreferences();
        } else {
            System.currentTimeMillis();
            // Stored with SharedPrefsUtils.setObject under the info key. readUserInfo reads it
            // back with getObject and the UserInfo class.
            sp.setObject(SAVE_USER_KEY_INFO, userInfo);
        }
    }

    /**
     * Returns the memory copy when one is set. Otherwise it loads the profile from preferences and
     * caches it in the field. While the field stays null, for example after a logout, every call
     * goes back to the file.
     */
    public static UserInfo readUserInfo() {
        if (sUserInfo == null) {
            SharedPrefsUtils sp = new SharedPrefsUtils(MyApplication.getInstance(), SAVE_USER_DATA);
            sUserInfo = sp.getObject(SAVE_USER_KEY_INFO, UserInfo.class);
        }
        return sUserInfo;
    }

    /**
     * Login payload, with the credential carried in encrypt exactly as the caller supplies it.
     * getSign, which the handler also sends, is inherited from BaseRequest.
     */
    public static class UserLoginRequest extends BaseRequest {
        /**
         * Always 1; no constructor argument or setter changes it.
         */
        private int platform = 1;
        private String userName;
        private String deviceNo;
        private String os;
        private String encrypt;

        public String getUserName() {
            return userName;
        }

        public String getEncrypt() {
            return encrypt;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public UserLoginRequest(String userName, String encrypt, String deviceNo, String os) {
            this.userName = userName;
            this.deviceNo = deviceNo;
            this.os = os;
            this.encrypt = encrypt;
        }

        public int getPlatform() {
            return platform;
        }

        public String getOs() {
            return os;
        }
    }


    /**
     * Posted when the login code passes verifyCode. Subscribers read the UserInfo from the wrapped
     * DataResponse.
     */
    public static class UserLoginResponse extends BaseResponse {
        private DataResponse<UserInfo> dataResponse;

        public DataResponse<UserInfo> getDataResponse() {
            return dataResponse;
        }

        public UserLoginResponse(UserLoginRequest request, DataResponse<UserInfo> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    /**
     * 登录提示状态：未注册Response
     */
    public static class UserNoRegisterResponse extends BaseResponse {
        /**
         * The handler fills this from the login user name, so it holds whatever the caller entered
         * as the account.
         */
        private String phone;

        public String getPhone() {
            return phone;
        }


        public UserNoRegisterResponse(UserLoginRequest request, String phone) {
            super(request);
            this.phone = phone;
        }
    }

    /**
     * Carries the message shown for a failed login whose code is anything other than "5001", and
     * for any throwable.
     */
    public static class UserLoginResponseError extends BaseResponseError {
        public UserLoginResponseError(String error, UserLoginRequest request) {
            super(error, request);
        }
    }


    /**
     * Login handler with three outcomes. A verified code posts UserLoginResponse. The code string
     * "5001", the same number as USER_NO_REGISTER, posts UserNoRegisterResponse with the user name
     * as the phone. Any other code posts UserLoginResponseError with the server message.
     */
    public void onEventAsync(UserLoginRequest request) {
        DataResponse<UserInfo> r = null;
        try {
            r = mIUserApi.userLogin(request.getUserName(), request.getEncrypt(), request.getDeviceNo(),
                    request.getPlatform(), request.getOs(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserLoginResponse(request, r));
            } else {
                // Compares the code as a string with equals. If getCode returned null this line
                // would throw, and the catch below would report r's message, because r is already
                // set.
                if (r.getCode().equals("5001")) {
                    EventBusUtil.sendEvent(new UserNoRegisterResponse(request, request.getUserName()));
                } else {
                    EventBusUtil.sendEvent(new UserLoginResponseError(r.getMessage(), request));
                }
            }
        } catch (Throwable throwable) {
            // Logs only the cause of the throwable. When it has no cause, the text printed is null
            // followed by the marks.
            LogUtil.e("RestClient", throwable.getCause() + "??");
            // r is non-null only if the API call itself returned. A failure after the call, in
            // verifyCode, the code check or the posting, therefore still reports the server
            // message. A failure inside the call leaves r null, and the fixed default text is
            // posted instead. Every handler below follows this same rule.
            if (null != r && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserLoginResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new UserLoginResponseError("服务器开小差了，请稍后再试", request));
            }

        }
    }

    /**
     * Registration payload. confirmEncrypt is sent alongside encrypt without any local comparison,
     * and platform is fixed at 1 as in login.
     */
    public static class UserRegisterRequest extends BaseRequest {
        private int platform = 1;
        private String mobile;
        private String encrypt;
        private String confirmEncrypt;
        private int gender;
        private int years;
        private String nickName;
        private String deviceNo;
        private String os;

        public String getMobile() {
            return mobile;
        }

        public String getEncrypt() {
            return encrypt;
        }

        public String getConfirmEncrypt() {
            return confirmEncrypt;
        }

        public int getGender() {
            return gender;
        }

        public int getYears() {
            return years;
        }

        public String getNickName() {
            return nickName;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public UserRegisterRequest(String mobile, String encrypt, String confirmEncrypt, int gender, int years,
                                   String nickName, String deviceNo, String os) {
            this.mobile = mobile;
            this.encrypt = encrypt;
            this.confirmEncrypt = confirmEncrypt;
            this.gender = gender;
            this.years = years;
            this.nickName = nickName;
            this.deviceNo = deviceNo;
            this.os = os;
        }

        public int getPlatform() {
            return platform;
        }

        public String getOs() {
            return os;
        }
    }

    /**
     * Posted on a verified code; holds the UserInfo returned for the new account.
     */
    public static class UserRegisterResponse extends BaseResponse {

        private DataResponse<UserInfo> dataResponse;

        public DataResponse<UserInfo> getDataResponse() {
            return dataResponse;
        }

        public UserRegisterResponse(UserRegisterRequest request, DataResponse<UserInfo> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class UserRegisterResponseError extends BaseResponseError {
        public UserRegisterResponseError(String error, UserRegisterRequest request) {
            super(error, request);
        }
    }

    /**
     * Password change payload: the old credential plus the new one twice, all sent as given. The
     * uid, token and version that the handler also sends come from BaseRequest.
     */
    public static class UserChangePasswordRequest extends BaseRequest {
        private String userName;

        private String oldEncrypt;
        private String firstEncrypt;
        private String secondEncrypt;


        public String getUserName() {
            return userName;
        }

        public String getOldEncrypt() {
            return oldEncrypt;
        }

        public String getFirstEncrypt() {
            return firstEncrypt;
        }

        public String getSecondEncrypt() {
            return secondEncrypt;
        }

        public UserChangePasswordRequest(String userName, String oldEncrypt, String firstEncrypt, String secondEncrypt) {
            this.userName = userName;
            this.oldEncrypt = oldEncrypt;
            this.firstEncrypt = firstEncrypt;
            this.secondEncrypt = secondEncrypt;
        }
    }

    /**
     * The result type here is a plain string rather than a profile.
     */
    public static class UserChangePasswordResponse extends BaseResponse {

        private DataResponse<String> dataResponse;

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }

        public UserChangePasswordResponse(UserChangePasswordRequest request, DataResponse<String> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class UserChangePasswordResponseError extends BaseResponseError {
        public UserChangePasswordResponseError(String error, UserChangePasswordRequest request) {
            super(error, request);
        }
    }

    /**
     * Forgotten-password payload that identifies the account by user name only. The handler sends
     * these three fields and the signature, with no uid or token.
     */
    public static class UserForgetPasswordRequest extends BaseRequest {
        private String userName;
        private String firstEncrypt;
        private String secondEncrypt;


        public String getUserName() {
            return userName;
        }

        public String getFirstEncrypt() {
            return firstEncrypt;
        }

        public String getSecondEncrypt() {
            return secondEncrypt;
        }


        public UserForgetPasswordRequest(String userName, String firstEncrypt, String secondEncrypt) {
            this.userName = userName;
            this.firstEncrypt = firstEncrypt;
            this.secondEncrypt = secondEncrypt;
        }
    }

    public static class UserForgetPasswordResponse extends BaseResponse {

        private DataResponse<String> dataResponse;

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }

        public UserForgetPasswordResponse(UserForgetPasswordRequest request, DataResponse<String> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class UserForgetPasswordResponseError extends BaseResponseError {
        public UserForgetPasswordResponseError(String error, UserForgetPasswordRequest request) {
            super(error, request);
        }
    }

    /**
     * Profile edit payload. Every field is passed to the API on each call, whatever the action
     * value is.
     */
    public static class UserChangeInfoRequest extends BaseRequest {
        /**
         * 0-更换用户头像,1-设置昵称,2-编辑资料
         */
        private int action;
        private String userName;
        private int gender;
        private String nickName;
        private String avatar;
        private int yearsId;
        private String hobby;
        private String birthday;

        public int getAction() {
            return action;
        }

        public String getUserName() {
            return userName;
        }

        public int getGender() {
            return gender;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getYearsId() {
            return yearsId;
        }

        public String getHobby() {
            return hobby;
        }

        public String getBirthday() {
            return birthday;
        }

        public UserChangeInfoRequest(int action, String userName, int gender, String nickName, String avatar, int yearsId, String hobby, String birthday) {
            this.action = action;
            this.userName = userName;
            this.gender = gender;
            this.nickName = nickName;
            this.avatar = avatar;
            this.yearsId = yearsId;
            this.hobby = hobby;
            this.birthday = birthday;
        }
    }

    /**
     * Wraps the UserInfo the server returns. Nothing in this handler writes it back through
     * saveUserInfo.
     */
    public static class UserChangeInfoResponse extends BaseResponse {

        private DataResponse<UserInfo> dataResponse;

        public DataResponse<UserInfo> getDataResponse() {
            return dataResponse;
        }

        public UserChangeInfoResponse(UserChangeInfoRequest request, DataResponse<UserInfo> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class UserChangeInfoResponseError extends BaseResponseError {
        public UserChangeInfoResponseError(String error, UserChangeInfoRequest request) {
            super(error, request);
        }
    }

    /**
     * Has no fields of its own. The handler sends only the uid, token, version and sign inherited
     * from BaseRequest.
     */
    public static class UserShowTagsRequest extends BaseRequest {
    }

    public static class UserShowTagsResponse extends BaseResponse {

        private DataResponse<String> dataResponse;

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }

        public UserShowTagsResponse(UserShowTagsRequest request, DataResponse<String> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class UserShowTagsResponseError extends BaseResponseError {
        public UserShowTagsResponseError(String error, UserShowTagsRequest request) {
            super(error, request);
        }
    }

    /**
     * Both ids are passed through as longs to the like call, after the session fields.
     */
    public static class UserTagLikesRequest extends BaseRequest {
        private long tid;
        private long customerId;

        public long getTid() {
            return tid;
        }

        public long getCustomerId() {
            return customerId;
        }

        public UserTagLikesRequest(long tid, long customerId) {
            this.tid = tid;
            this.customerId = customerId;
        }
    }

    public static class UserTagLikesResponse extends BaseResponse {

        private DataResponse<String> dataResponse;

        public DataResponse<String> getDataResponse() {
            return dataResponse;
        }

        public UserTagLikesResponse(UserTagLikesRequest request, DataResponse<String> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class UserTagLikesResponseError extends BaseResponseError {
        public UserTagLikesResponseError(String error, UserTagLikesRequest request) {
            super(error, request);
        }
    }

    /**
     * Names the user to fetch by targetUid, which is sent separately from the caller's own uid.
     */
    public static class UserInfoRequest extends BaseRequest {
        private long targetUid;

        public long getTargetUid() {
            return targetUid;
        }

        public UserInfoRequest(long targetUid) {
            this.targetUid = targetUid;
        }
    }

    public static class UserInfoResponse extends BaseResponse {

        /**
         * Holds CustomerCard.UserEntity rather than UserInfo, matching the type the user endpoint
         * returns.
         */
        private DataResponse<CustomerCard.UserEntity> dataResponse;

        public DataResponse<CustomerCard.UserEntity> getDataResponse() {
            return dataResponse;
        }

        public UserInfoResponse(UserInfoRequest request, DataResponse<CustomerCard.UserEntity> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class UserInfoResponseError extends BaseResponseError {
        public UserInfoResponseError(String error, UserInfoRequest request) {
            super(error, request);
        }
    }

    /**
     * Empty like UserShowTagsRequest. Its handler refreshes the caller's own profile using only
     * the session fields.
     */
    public static class UserInfoRefreshRequest extends BaseRequest {
    }

    public static class UserInfoRefreshResponse extends BaseResponse {

        private DataResponse<UserInfo> dataResponse;

        public DataResponse<UserInfo> getDataResponse() {
            return dataResponse;
        }

        public UserInfoRefreshResponse(UserInfoRefreshRequest request, DataResponse<UserInfo> dataResponse) {
            super(request);
            this.dataResponse = dataResponse;
        }
    }

    public static class UserInfoRefreshResponseError extends BaseResponseError {
        public UserInfoRefreshResponseError(String error, UserInfoRefreshRequest request) {
            super(error, request);
        }
    }

    /**
     * Registration handler. A verified code posts UserRegisterResponse, and any other code posts
     * the error with the server message; unlike login, there is no separate "5001" branch. The
     * catch follows the same rule as login.
     */
    public void onEventAsync(UserRegisterRequest request) {
        DataResponse<UserInfo> r = null;
        try {
            r = mIUserApi.userRegister(request.getMobile(), request.getEncrypt(), request.getConfirmEncrypt(),
                    request.getGender(), request.getYears(), request.getNickName(), request.getDeviceNo(), request.getPlatform(), request.getOs(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserRegisterResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new UserRegisterResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (null != r && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserRegisterResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new UserRegisterResponseError("服务器开小差了，请稍后再试", request));
            }

        }
    }

    /**
     * Same pattern as registration, but the call also sends uid, token and version, placed before
     * the user name and the three credentials.
     */
    public void onEventAsync(UserChangePasswordRequest request) {
        DataResponse<String> r = null;
        try {
            r = mIUserApi.userChangePassword(request.getUid(), request.getToken(), request.getVersion(), request.getUserName(),
                    request.getOldEncrypt(), request.getFirstEncrypt(), request.getSecondEncrypt(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserChangePasswordResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new UserChangePasswordResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (null != r && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserChangePasswordResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new UserChangePasswordResponseError("服务器开小差了，请稍后再试", request));
            }

        }
    }

    /**
     * Twelve arguments in the order the IUserAPI method takes them: the eight profile fields
     * first, then uid, token, version and sign.
     */
    public void onEventAsync(UserChangeInfoRequest request) {
        DataResponse<UserInfo> r = null;
        try {
            r = mIUserApi.userChangeInfo(request.getAction(), request.getUserName(), request.getGender(), request.getNickName(), request.getAvatar(),
                    request.getYearsId(), request.getHobby(), request.getBirthday(), request.getUid(), request.getToken(), request.getVersion(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserChangeInfoResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new UserChangeInfoResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (null != r && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserChangeInfoResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new UserChangeInfoResponseError("服务器开小差了，请稍后再试", request));
            }

        }
    }

    /**
     * Like login and registration, this call sends no session fields: only the user name, both new
     * credentials and the signature go out.
     */
    public void onEventAsync(UserForgetPasswordRequest request) {
        DataResponse<String> r = null;
        try {
            r = mIUserApi.userForgetPassword(request.getUserName(), request.getFirstEncrypt(), request.getSecondEncrypt(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserForgetPasswordResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new UserForgetPasswordResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (null != r && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserForgetPasswordResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new UserForgetPasswordResponseError("服务器开小差了，请稍后再试", request));
            }

        }
    }

    /**
     * The success event carries the tag data as the raw string result of the DataResponse.
     */
    public void onEventAsync(UserShowTagsRequest request) {
        DataResponse<String> r = null;
        try {
            r = mIUserApi.userShowTags(request.getUid(), request.getToken(), request.getVersion(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserShowTagsResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new UserShowTagsResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (null != r && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserShowTagsResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new UserShowTagsResponseError("服务器开小差了，请稍后再试", request));
            }

        }
    }

    /**
     * The like call sends the session fields, then tid and customerId, then the signature.
     */
    public void onEventAsync(UserTagLikesRequest request) {
        DataResponse<String> r = null;
        try {
            r = mIUserApi.userTagLikes(request.getUid(), request.getToken(), request.getVersion(), request.getTid(), request.getCustomerId(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserTagLikesResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new UserTagLikesResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (null != r && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserTagLikesResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new UserTagLikesResponseError("服务器开小差了，请稍后再试", request));
            }
        }
    }

    /**
     * Fetches another user's card. On a verified code it writes a UserDataCache row (uid, avatar,
     * nickname, follow flag) through UserDataDaoImpl before posting, so subscribers find the cache
     * already updated.
     */
    public void onEventAsync(UserInfoRequest request) {
        DataResponse<CustomerCard.UserEntity> r = null;
        try {
            r = mIUserApi.user(request.getUid(), request.getToken(), request.getVersion(), request.getTargetUid(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                UserInfoResponse rp = new UserInfoResponse(request, r);
                // If the result is null, the next line throws. The catch then posts
                // UserInfoResponseError with the server message, because r is already set.
                CustomerCard.UserEntity ue = rp.getDataResponse().getResult();
                UserDataCache udc = new UserDataCache(ue.getUid(), ue.getAvatar(), ue.getNickName(), ue.getIsFollowed());
                // Runs on this handler's thread before the event is sent. If the DAO throws, no
                // success event is posted and an error event goes out instead.
                UserDataDaoImpl.getInstance().addUserDataCache(udc);
                EventBusUtil.sendEvent(rp);
            } else {
                EventBusUtil.sendEvent(new UserInfoResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (null != r && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserInfoResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new UserInfoResponseError("服务器开小差了，请稍后再试", request));
            }

        }
    }

    /**
     * Refreshes the caller's own profile. The returned UserInfo is only posted, not passed to
     * saveUserInfo, so storing it is left to whoever handles the response.
     */
    public void onEventAsync(UserInfoRefreshRequest request) {
        DataResponse<UserInfo> r = null;
        try {
            r = mIUserApi.userInfoRefresh(request.getUid(), request.getToken(), request.getVersion(), request.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UserInfoRefreshResponse(request, r));
            } else {
                EventBusUtil.sendEvent(new UserInfoRefreshResponseError(r.getMessage(), request));
            }
        } catch (Throwable e) {
            if (null != r && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UserInfoRefreshResponseError(r.getMessage(), request));
            } else {
                EventBusUtil.sendEvent(new UserInfoRefreshResponseError("服务器开小差了，请稍后再试", request));
            }

        }
    }
}
