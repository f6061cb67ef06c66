/*
 * Runs as a background service that, whenever the connectivity broadcast reports an available
 * network, refreshes cached app data. Base info and the city list are fetched only when nothing is
 * cached yet. Quotations, matched friends, status words and fun-message structures are requested
 * over HTTP, and a resource request and a relation request are posted on EventBus. EventBus and
 * the broadcast receiver are registered in onCreate and released in onDestroy, so the onEvent and
 * onEventAsync handlers only get responses while the service is alive. The resource response
 * downloads the first resource image to external storage and stores its version in this service's
 * preferences, and the next connectivity change sends that version back.
 */
package com.alnemex.zx.metome.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alnemex.zx.metome.bean.BaseInfo;
import com.alnemex.zx.metome.bean.CitysInfo;
import com.alnemex.zx.metome.bean.MainFriend;
import com.alnemex.zx.metome.bean.MakeFunStructs;
import com.alnemex.zx.metome.bean.MeQuotations;
import com.alnemex.zx.metome.bean.NewWord;
import com.alnemex.zx.metome.bean.TimeRangeDef;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.managers.base.BaseManager;
import com.alnemex.zx.metome.refactorings.managers.resource.ResourceManager;
import com.alnemex.zx.metome.refactorings.network.utils.GsonUtils;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.AllWord;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.CitysUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.QuotationsUtil;
import com.alnemex.zx.metome.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听设备网络联接状态的改变
 *
 */
public class ListenNetStateService extends Service {
    private static final String TAG = ListenNetStateService.class.getName();
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    private SharedPreferences sp;
    /**
     * Starts as "0.0" and is overwritten from the "version" preference on each connectivity
     * change, just before the resource request is posted.
     */
    private String resourceVersion = "0.0";//资源版本号

    /**
     * Download folder for images. saveFile creates only the last level with mkdir, so the external
     * storage root must already exist.
     */
    private static final String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + "/download_metome/";

    private   String morning;//早
    private   String afternoon;//中
    private   String night;//晚
    private   String weekday;//周几
    private   String matinal;//清晨
    private   String nooning;//正午
    private   String nightfall;//日暮
    private   String emorning;//凌晨
    private   String lnight;//深夜

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The isRegistered check keeps onCreate from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Private preferences file that keeps the last resource version under the key "version";
        // onEventAsync writes it and the receiver reads it.
        sp = getSharedPreferences("ListenNetStateService", Context.MODE_PRIVATE);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Every connectivity change runs the whole refresh below, so several changes in a row
        // repeat every request.
        registerReceiver(mReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogUtil.e(TAG, "@mark:网络状态已经改变");
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo gives null when no network is active; that case goes to the
                // else branch, the same as an unavailable network.
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    LogUtil.log("ListenNetStateService-数据加载之前" + System.currentTimeMillis());
                    LogUtil.e(TAG, "@mark:当前网络名称：" + name);
                    // Results of these requests are handled in their callbacks and in the onEvent
                    // methods, not in this method.
                    getBase();
                    getCitys();
                    getMeQuotations();
                    getMatchFriendsObtainToken();
                    newWordJson();
                    // The version is read again on every change, so the value saved by the last
                    // resource response is the one sent with this request.
                    resourceVersion = sp.getString("version", "0.0");
                    // The answer arrives in onEventAsync(GetResourceResponse) or in
                    // onEvent(GetResourceResponseError).
                    EventBus.getDefault().post(new ResourceManager.GetResourceRequest("index", resourceVersion, "Android"));
                    // Answered by the BaseRelationResponse and BaseRelationResponseError handlers
                    // below.
                    EventBus.getDefault().post(new BaseManager.BaseRelationRequest());
                    getMakeFunAudioInfo();
                    LogUtil.log("ListenNetStateService-数据加载之后" + System.currentTimeMillis());
                } else {
                    LogUtil.e(TAG, "@mark:没有可用网络");
                }
            }
        }
    };

    /**
     * Fetches base info only when readBaseInfo returns null, so once it is saved this service
     * never refreshes it. A failure is only logged, and the fetch is tried again on the next
     * connectivity change.
     */
    private void getBase() {
        if (BaseUtil.readBaseInfo() == null) {
            BaseUtil.obtainBase(new BaseUtil.BaseCallBack() {
                @Override
                public void onSuccessful(BaseInfo result) {
                    BaseUtil.saveBaseInfo(result);
                }

                @Override
                public void onFailure(Object result) {
                    LogUtil.e(TAG, "getBase method err");
                }
            });
        }
    }

    /**
     * Same pattern as getBase for the city list: fetched only when none is cached, saved on
     * success, and on failure only logged.
     */
    private void getCitys() {
        if (CitysUtil.readCitysInfo() == null) {
            CitysUtil.obtainCitysInfo(new CitysUtil.CityCallBack() {
                @Override
                public void onSuccessful(CitysInfo result) {
                    CitysUtil.saveCitysInfo(result);
                }

                @Override
                public void onFailure(Object result) {
                    LogUtil.e(TAG, "getCitys method err");
                }
            });
        }
    }

    /**
     * 事件订阅接收响应
     */
    public void onEvent(BaseManager.BaseRelationResponseError baseResponseError) {
        LogUtil.e(TAG, "错误：" + baseResponseError.toString());

    }

    /**
     * The relation result is serialized back to JSON with GsonUtils and stored as a string with
     * BaseUtil.saveRelation.
     */
    public void onEvent(BaseManager.BaseRelationResponse baseResponse) {
        LogUtil.e(TAG, "正确：" + GsonUtils.newInstance().toJson(baseResponse.getDataResponse().getResult()));
        BaseUtil.readRelation();
        BaseUtil.saveRelation(GsonUtils.newInstance().toJson(baseResponse.getDataResponse().getResult()));
    }

    /**
     * 异步订阅处理
     */
    public void onEventAsync(ResourceManager.GetResourceResponse mGetResourceResponse) {
        // Runs on an EventBus background thread, which allows the blocking image download and file
        // write below.
        String filePath = "";
        String mFileName = "metome_bg.jpg";
        // Only the first resource's image_x3 path is used. A null or empty list logs and skips
        // everything, so the stored version stays unchanged and is sent again next time.
        if (mGetResourceResponse.getDataResponse().getResult().getResourceList() != null
                && mGetResourceResponse.getDataResponse().getResult().getResourceList().size() > 0) {
            filePath = mGetResourceResponse.getDataResponse().getResult().getResourceList().get(0).getImage_x3();
            String resoure = mGetResourceResponse.getDataResponse().getResult().getResourceVersion();
            // The version is committed before the download starts, so the next request reports it
            // even if the download below throws.
            sp.edit().putString("version", resoure).commit();
            try {
                // Any exception from opening the stream, decoding or writing is caught below and
                // skips the up_datadial_action broadcast. On success, metome_bg.jpg is overwritten
                // each time.
                Bitmap mBitmap = BitmapFactory.decodeStream(getImageStream(filePath));
                saveFile(mBitmap, mFileName);
                Intent mIntent = new Intent("up_datadial_action");
                sendBroadcast(mIntent);
            } catch (Exception e) {
                LogUtil.e(TAG, "图片保存出错" + e.toString());
                e.printStackTrace();// 获取失败
            }
            LogUtil.e(TAG, "图片路径：" + filePath + "图片版本：" + resoure);
        } else {
            LogUtil.e(TAG, "无图片路径");
        }
    }

    public void onEvent(ResourceManager.GetResourceResponseError mGetResourceResponseError) {
        LogUtil.e(TAG, "图片路径Err" + mGetResourceResponseError.getError());
    }

    /**
     * Downloads one fixed image and saves it as girl.jpg under ALBUM_PATH, logging instead of
     * throwing when anything fails.
     */
    private Runnable connectNet = new Runnable() {
        @Override
        public void run() {
            //定义网络图片地址和文件名
            String filePath = "http://d.3987.com/european_140730/009.jpg";
            String mFileName = "girl.jpg";
            try {
                Bitmap mBitmap = BitmapFactory.decodeStream(getImageStream(filePath));
                saveFile(mBitmap, mFileName);
            } catch (Exception e) {
                Log.e("", "无法链接网络！");
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens a GET connection with a 30-second connect timeout and returns the body stream only for
     * HTTP 200; any other status returns null. It blocks on the network, so it must not run on the
     * main thread, and the caller owns the returned stream.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to ALBUM_PATH plus fileName, replacing any
     * existing file of that name.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
    }

    /**
     * 获取匹配好友的列表
     */
    private void getMatchFriendsObtainToken() {
        // A cached non-empty token is used directly. Otherwise a token is fetched first and the
        // friend request runs from its success callback, so nothing is requested when fetching the
        // token fails.
        String token = UserUtil.readToken();
        if (token == null || token.isEmpty()) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    getMatchFriends(result.toString());
                }

                @Override
                public void onFailure(Object result) {

                }
            });
        } else {
            getMatchFriends(token);
        }
    }

    private void getMatchFriends(String token) {
        Map<String, String> map = new HashMap<>();
        UserInfo ui = UserUtil.readUserInfo();
        // A missing status falls back to "无聊" and a missing mood level to "0", so both form fields
        // are always sent.
        map.put("laststatus", ui.getLaststatus() == null ? "无聊" : ui.getLaststatus());
        map.put("lastmoodlevel", ui.getLastmoodlevel() == null ? "0" : ui.getLastmoodlevel());
        HttpService.post2(getApplicationContext(),
                "http://app.service.example/Mobile/friend/getMyRelatedUser?secure_tokenid=" + token, map,
                new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        LogUtil.e(TAG, "@MATCH:" + result.toString());
                        Gson gson = new Gson();
                        MainFriend mf = new MainFriend();
                        try {
                            // Malformed JSON, or a result without a value, returns before the
                            // table is touched, so the cached friend list survives a bad response.
                            mf = gson.fromJson(result.toString(), MainFriend.class);
                        } catch (JsonSyntaxException e) {
                            LogUtil.e(TAG, "@MATCH: ERR");
                            return;
                        }
                        if (mf == null || mf.getResult() == null || mf.getResult().getValue() == null) {
                            LogUtil.e(TAG, "@MATCH: ERR");
                            return;
                        }
                        // Clearing and then inserting replaces the whole friend table with the new
                        // list.
                        MySqliteManager.getInstance().cleanMainFriend();
                        MySqliteManager.getInstance().InsertIntoMainFriend(mf.getResult().getValue());
                        // Records the refresh time in a separate "requestTime" preferences file;
                        // this local sp hides the service's own sp field.
                        SharedPreferences sp = getSharedPreferences("requestTime", Context.MODE_PRIVATE);
                        sp.edit().putLong("time",System.currentTimeMillis()).commit();
                        LogUtil.e(TAG, "@MATCH:end");
                        Intent mIntent = new Intent("up_datadial_action");
                        sendBroadcast(mIntent);
                    }

                    @Override
                    public void onFailure(Object result) {
                        LogUtil.e(TAG, "@MATCH: ERR");
                    }
                });
    }

    private void getMakeFunAudioInfo() {
        Map<String, String> map = new HashMap<>();
        // Asks for the structures at version "1.0".
        map.put("tversionid", "1.0");
        HttpService.post2(getApplicationContext(),
                "http://app.service.example/Mobile/algorithm/getMakefunMsgStructs", map,
                new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        LogUtil.e(TAG, result.toString());
                        Gson gson = new Gson();
                        MakeFunStructs mfs = new MakeFunStructs();
                        mfs = gson.fromJson(result.toString(), MakeFunStructs.class);
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // Only a response that HttpErrCode.isCorrect accepts is saved, as the
                            // raw response string. A JSON parse error is just printed.
                            if (HttpErrCode.isCorrect(jsonObject)) {
                                BaseUtil.saveMakeFunStructsInfo(result.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                });
    }

    private void getMeQuotations() {
        HttpService.post2(getApplicationContext(),
                "http://app.service.example/Mobile/config/GetRemindXiaosiyulu", new HashMap<String, String>(),
                new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        Gson gson = new Gson();
                        MeQuotations mq = new MeQuotations();
                        mq = gson.fromJson(result.toString(), MeQuotations.class);
                        // The raw response is saved only when the result code equals "10000";
                        // otherwise the quotations cached earlier are kept.
                        if (mq.getResult().getCode().equals("10000")) {
                            QuotationsUtil.saveQuotationsInfo(result.toString());
                        }
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                });
    }

    private void weatherThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            }
        });
        thread.start();
    }

    private void newWordJson() {
        Map<String, String> map = new HashMap<>();
        map.put("tversionid", "1.1");
        HttpService.post2(getApplicationContext(),
                "http://app.service.example/Mobile/algorithm/getMixStatusWord_WithTimeDef?secure_tokenid=" + UserUtil.readToken(), map,
                new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        LogUtil.e(TAG, "NEW WORD:" + result.toString());
                        // The whole response string is stored as-is through NewWord.
                        NewWord.saveNewWordJson(result.toString());
                    }

                    @Override
                    public void onFailure(Object result) {
                        LogUtil.e(TAG, "NEW WORD ERR");
                    }
                });
    }

    /**
     * 解析日期属性并保存，返回时间段和公休假
     */
    private String[] parseDateNature(String str) {
        // Reads only the first element of result.value, copies its seven fields into DateNature T1
        // to T7 in the order shown, saves it and returns {时间段, 公休假}. A code other than "10000"
        // returns null. A missing key or an empty value array throws JSONException, which is
        // caught, so null is returned then too.
        try {
            JSONObject json = new JSONObject(str);
            JSONObject result = json.getJSONObject("result");
            if (result.getString("code").equals("10000")) {
                JSONObject value = result.getJSONArray("value").getJSONObject(0);
                String 节日类型 = value.getString("节日类型");
                String 公休假 = value.getString("公休假");
                String 时间段 = value.getString("时间段");
                String 节气 = value.getString("节气");
                String 季节 = value.getString("季节");
                String 节日 = value.getString("节日");
                String 时间段_值 = value.getString("时间段_值");
                AllWord.DateNature dn = new AllWord.DateNature();
                dn.setT1(节日类型);
                dn.setT2(公休假);
                dn.setT3(时间段);
                dn.setT4(节气);
                dn.setT5(季节);
                dn.setT6(节日);
                dn.setT7(时间段_值);
                AllWord.saveGetDateNature(dn);
                return new String[]{时间段,公休假};
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析时间段定义
     */
    private void parseTimeRangeDef(String str) {
        // Parses the string into TimeRangeDef only when HttpErrCode.isCorrect accepts the JSON;
        // both JSON and Gson parse errors are printed and swallowed.
        try {
            JSONObject json = new JSONObject(str);
            if (HttpErrCode.isCorrect(json)) {
                Gson gson = new Gson();
                TimeRangeDef trd = new TimeRangeDef();
                trd = gson.fromJson(str, TimeRangeDef.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
