/*
 * Sets up the process when the app starts and then serves as a holder for shared app state.
 * onCreate first stores the running instance, then sets the dialog width and configures the image
 * libraries. It subscribes the API manager singletons and itself to the event bus, starts a
 * background service, marks leftover unsent posts as failed, deletes cropped images and sets up
 * push notifications. After that it holds the chat session key, the chat service's message manager
 * (delivered by event) and accessors for several preference files. It also offers small helpers
 * for activity transitions and toasts. The static helpers that call getInstance depend on onCreate
 * having already stored the instance.
 */
package com.alnemex.zx.metome;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.alibaba.fastjson.JSON;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.bean.notification.NotificationInfo;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.MyAlvoTorApplication;
import com.alnemex.zx.metome.managers.base.BaseManager;
import com.alnemex.zx.metome.managers.choice.ChoiceManager;
import com.alnemex.zx.metome.managers.codes.CodesManager;
import com.alnemex.zx.metome.managers.comment.CommentApiManager;
import com.alnemex.zx.metome.managers.competence.CompetenceManager;
import com.alnemex.zx.metome.managers.content.ContentManager;
import com.alnemex.zx.metome.managers.fans.FansManager;
import com.alnemex.zx.metome.managers.follow.FollowManager;
import com.alnemex.zx.metome.managers.home.HomeApiManager;
import com.alnemex.zx.metome.managers.label.LabelManager;
import com.alnemex.zx.metome.managers.like.LikeManager;
import com.alnemex.zx.metome.managers.live.LiveManager;
import com.alnemex.zx.metome.managers.publish.PublishManager;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.remind.RemindManager;
import com.alnemex.zx.metome.managers.report.ReportManager;
import com.alnemex.zx.metome.managers.search.SearchManager;
import com.alnemex.zx.metome.managers.square.SquareManager;
import com.alnemex.zx.metome.managers.upgrade.UpgradeApiManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.network.RestClient;
import com.alnemex.zx.metome.notification.XGNotification;
import com.alnemex.zx.metome.service.PerceiveService;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.service.PushService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MyAlvoTorApplication {

    /**
     * Assigned in onCreate to the instance the system created; the static preference and toast
     * helpers reach a Context through it.
     */
    private static MyApplication application;

    /** Width of the app's prompt dialogs, four fifths of the screen; set in onCreate. */
    public static int DIALOG_WIDTH;
    public static boolean IS_CHECK_CUST_STATUS = true;
    private static String auth;
    /**
     * Created on the first call to getListImageUrlEditor and reused after that, under that
     * method's lock.
     */
    private SharedPreferences.Editor listImageUrlEditor;
    /**
     * Written only by onEvent and read through getPushMM.
     */
    private PushService.MM pushMM;

    /**
     * Returns the instance stored in onCreate; the lazy branch is taken only when onCreate has not
     * yet run in this process.
     */
    public static MyApplication getInstance() {
        if(application==null){
            application=new MyApplication();
        }
        return application;
    }

    @Override
    public void onCreate() {
        // The base application's setup runs before any of this class's own initialization.
        super.onCreate();
        // Stored before anything else, so the managers and callbacks created below that call
        // getInstance get this context.
        application=MyApplication.this;
        // Integer arithmetic multiplies before dividing, e.g. 1080 px gives 4320 / 5 = 864, and
        // 1081 px gives 4324 / 5 = 864 after truncation.
        DIALOG_WIDTH = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        Fresco.initialize(this);
        registerEventBus(getApplicationContext());
        // Subscribing the application is what lets onEvent(PushService.MM) receive the chat
        // service's message manager.
        EventBusUtil.register(this);
        MobclickAgent.setDebugMode(true);
        Intent intent=new Intent(this, PerceiveService.class);
        startService(intent);
        // ImageLoader's singleton must be configured before any screen asks it to display an
        // image, so this runs before any activity starts.
        initImageLoader();
        // A post still queued locally from a previous run cannot still be sending, so its status
        // is reset here.
        resetFaultOriUgc();
        // The cropped images from earlier sessions are removed without blocking startup.
        clearAllCropImgs();
        // The notification callback is installed only in the main process, but registration with
        // the push service below happens in every process that runs onCreate.
        initXG();

        /**
         * 获取信鸽的token
         */
        getXGToken();
    }

    /**
     * onCreate runs once for each of the app's processes, so the check keeps the callback to the
     * main process.
     */
    private void initXG() {
        if(isMainProcess()){
            /**
             * 处理信鸽通知
             */
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                @Override
                public void handleNotify(XGNotifaction xGNotifaction) {
                    Log.i("test", "处理信鸽通知："+xGNotifaction);
                    // The notification is rebuilt from the push title and content with zero ids,
                    // BaseActivity.cls as its target and the current time formatted by DateUtils.
                    String title=xGNotifaction.getTitle();
                    String content=xGNotifaction.getContent();
                    xGNotifaction.getCustomContent();
                    UserInfo userInfo= UserManager.readUserInfo();
                    // A notification is shown only when a stored user with a token exists, so
                    // nothing appears while logged out.
                    if(userInfo!=null&&userInfo.getToken()!=null){
                        XGNotification.showCustomView(MyApplication.this.getApplicationContext(), new NotificationInfo(0, 0L, title, content, BaseActivity.cls, 0, DateUtils.getFormat01ByMills(System.currentTimeMillis())));
                    }
                }
            });
        }
    }

    /**
     * The outcome of registering with the push service is only logged; the token passed to
     * onSuccess is not stored.
     */
    private void getXGToken() {
        XGPushManager.registerPush(getApplicationContext(), "XG_ACCESS_ID",
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        LogUtil.w("TPush", "+++ register push sucess. token:" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogUtil.w("TPush", "+++ register push fail. token:" + data
                                + ", errCode:" + errCode + ",msg:"
                                + msg);
                    }
                });
    }

    /**
     * Finds this process's pid in the running-process list and requires its name to equal the
     * package name, which is the default name of the main process; processes declared with another
     * name give false, as does a pid that is not in the list.
     */
    public boolean isMainProcess(){
        ActivityManager am=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos=am.getRunningAppProcesses();
        String mainProcessName=getPackageName();
        int myPid=android.os.Process.myPid();
        for(ActivityManager.RunningAppProcessInfo info:processInfos){
            if(info.pid==myPid && mainProcessName.equals(info.processName)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * The whole cropper directory is deleted on a new thread, concurrently with the rest of
     * startup.
     */
    private void clearAllCropImgs() {
        new Thread(){
            @Override
            public void run() {
                File rootFile=new File(FileUtils.getCropperPath());
                FileUtils.deleteFiles(rootFile);
            }
        }.start();
    }

    /**
     * Reads the queued posts from the "oriUgcs" preferences under PREFS_KEY_TEMP_UGCS and sets
     * each one's send status to FAULT.
     */
    private void resetFaultOriUgc() {
        SharedPrefsUtils spu=new SharedPrefsUtils(this,"oriUgcs");
        ArrayList<OriUgc> localUgcs=spu.getObject(MyConstant.PREFS_KEY_TEMP_UGCS, ArrayList.class);
        if(localUgcs!=null&&!localUgcs.isEmpty()){
            for(OriUgc ugc:localUgcs){
                ugc.setSendStatus(OriUgc.UgcSendStatus.FAULT);
            }
        }
        // The list is written back whether or not it was null or empty.
        spu.setObject(MyConstant.PREFS_KEY_TEMP_UGCS,localUgcs);
    }

    /**
     * Views are cleared before each load so a recycled view does not show its old image, EXIF
     * orientation is honoured, and colour placeholders are shown while loading and on failure.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultDisplayImageOptions=new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.color.theme_view_bg)
                .showImageOnFail(R.color.theme_aide_view_two)
                .delayBeforeLoading(0)
                .build();
        // Decoded images are held in the memory cache at no more than 480x800, and five threads
        // load them.
        ImageLoaderConfiguration configuration=new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultDisplayImageOptions)
                .memoryCacheExtraOptions(480,800)
                .threadPoolSize(5)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Each manager is a singleton fetched with the application context, so it stays subscribed for
     * the life of the process without holding an activity; RestClient's getInstance takes no
     * context.
     */
    private void registerEventBus(Context applicationContext) {
        EventBusUtil.register(UserManager.getInstance(applicationContext));
        EventBusUtil.register(CodesManager.getInstance(applicationContext));
        EventBusUtil.register(SquareManager.getInstance(applicationContext));
        EventBusUtil.register(PublishManager.getInstance(applicationContext));
        EventBusUtil.register(QiNiuManagers.getInstance(applicationContext));
        EventBusUtil.register(ChoiceManager.getInstance(applicationContext));
        EventBusUtil.register(ContentManager.getInstance(applicationContext));
        EventBusUtil.register(LikeManager.getInstance(applicationContext));
        EventBusUtil.register(LabelManager.getInstance(applicationContext));
        EventBusUtil.register(BaseManager.getInstance(applicationContext));
        EventBusUtil.register(RemindManager.getInstance(applicationContext));
        EventBusUtil.register(ReportManager.getInstance(applicationContext));
        EventBusUtil.register(LiveManager.getInstance(applicationContext));
        EventBusUtil.register(FollowManager.getInstance(applicationContext));
        EventBusUtil.register(FansManager.getInstance(applicationContext));
        EventBusUtil.register(CompetenceManager.getInstance(applicationContext));
        EventBusUtil.register(RestClient.getInstance());
        EventBusUtil.register(SearchManager.getInstance(applicationContext));
        EventBusUtil.register(HomeApiManager.getInstance(applicationContext));
        EventBusUtil.register(CommentApiManager.getInstance(applicationContext));
        EventBusUtil.register(UpgradeApiManager.getInstance(applicationContext));
        // the old version's retrofit managers (refactorings.managers), which nothing else registers
        EventBusUtil.register(com.alnemex.zx.metome.refactorings.managers.base.BaseManager.getInstance(applicationContext));
        EventBusUtil.register(com.alnemex.zx.metome.refactorings.managers.contacts.ContactsManager.getInstance(applicationContext));
        EventBusUtil.register(com.alnemex.zx.metome.refactorings.managers.friend.FriendsManager.getInstance(applicationContext));
        EventBusUtil.register(com.alnemex.zx.metome.refactorings.managers.group.GroupManager.getInstance(applicationContext));
        EventBusUtil.register(com.alnemex.zx.metome.refactorings.managers.messages.MessageManager.getInstance(applicationContext));
        EventBusUtil.register(com.alnemex.zx.metome.refactorings.managers.recommand.RecommandManager.getInstance(applicationContext));
        EventBusUtil.register(com.alnemex.zx.metome.refactorings.managers.resource.ResourceManager.getInstance(applicationContext));
    }

    /**
     * Sets the animation for an activity that was just started: the new screen slides in with
     * push_left_in and the old one leaves with push_left_out.
     */
    public static void rightIn(Activity context){
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Sets the reverse transition, using push_right_out and push_right_in, for a screen that is
     * closing.
     */
    public static void leftOut(Activity context){
        context.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }

    /** The chat server's key for this session, kept for the socket and offline-message calls. */
    public static String getAuth() {
        return auth;
    }

    /**
     * Held only in memory, so it is lost when the process ends.
     */
    public static void setAuth(String key) {
        auth = key;
    }

    /**
     * Reads "isLogout" from the "config" preferences, which is false until setIsLogoutConfig has
     * written it.
     */
    public static boolean getIsLogoutConfig() {
        return getInstance().getSharedPreferences("config", MODE_PRIVATE).getBoolean("isLogout", false);
    }

    public static void setIsLogoutConfig(boolean logout) {
        // commit writes synchronously, so the flag is on disk before this returns.
        getInstance().getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("isLogout", logout).commit();
    }

    /** Shows a short toast from any thread. */
    public static void showToast(final String text) {
        // A toast needs a thread with a Looper; posting to the main looper lets background threads
        // call this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public SharedPreferences getListImageUrlPrefs() {
        return getSharedPreferences("listImageUrl", MODE_PRIVATE);
    }

    /** One editor shared by all callers, so values put without a commit are written by the next commit. */
    public synchronized SharedPreferences.Editor getListImageUrlEditor() {
        // Synchronized, so two threads making their first call cannot each create a separate
        // editor.
        if (listImageUrlEditor == null) {
            listImageUrlEditor = getListImageUrlPrefs().edit();
        }
        return listImageUrlEditor;
    }

    /**
     * Returns a new editor on each call, so one caller's pending changes are independent of
     * another's until committed.
     */
    public SharedPreferences.Editor getTempGroupsEditor() {
        return getSharedPreferences("tempGroups", MODE_PRIVATE).edit();
    }

    /** The temporary chat rooms joined through the service (none until one is saved). */
    public ArrayList<TempGroupInfo> getTempGroups() {
        // An empty string means no list was ever saved or it was cleared, which gives an empty
        // list.
        String text = getSharedPreferences("tempGroups", MODE_PRIVATE).getString(Constant.PREFS_KEY_ALL_TGS_LATEST_MSG, "");
        if (text.length() == 0) {
            return new ArrayList<TempGroupInfo>();
        }
        // The parsed list is copied so the caller always gets a mutable ArrayList.
        return new ArrayList<TempGroupInfo>(JSON.parseArray(text, TempGroupInfo.class));
    }

    public void setTempGroups(List<TempGroupInfo> groups) {
        // Serializes the whole list and replaces the previous value in one synchronous commit.
        getTempGroupsEditor().putString(Constant.PREFS_KEY_ALL_TGS_LATEST_MSG, JSON.toJSONString(groups)).commit();
    }

    public void clearTempGroups() {
        // With the key removed, getTempGroups falls back to returning an empty list.
        getTempGroupsEditor().remove(Constant.PREFS_KEY_ALL_TGS_LATEST_MSG).commit();
    }

    /** The chat service posts its message manager when it starts; the application keeps it for the screens. */
    public void onEvent(PushService.MM mm) {
        // When the event is posted again, the latest manager replaces the earlier one.
        pushMM = mm;
    }

    /** The running chat service's message manager, or null while the service is not running. */
    public PushService.MM getPushMM() {
        return pushMM;
    }

    /** Sends a "make fun" chat message to one friend through the chat service. */
    public void sendMakeFunMessage(MyEliteMsg msg, String toCustId) {
        // The passed message is changed in place; a toCustId that is not numeric throws
        // NumberFormatException before anything is sent.
        msg.to_cust_id = Long.parseLong(toCustId);
        ZhuoXinImApplication.getInstance().sendMessage(msg);
    }

    public SharedPreferences getAnonyNamePrefs() {
        return getSharedPreferences("anonyName", MODE_PRIVATE);
    }

    /**
     * Returns a new editor on each call; changes are kept only after the caller commits.
     */
    public SharedPreferences.Editor getAnonyNameEditor() {
        return getAnonyNamePrefs().edit();
    }
}
