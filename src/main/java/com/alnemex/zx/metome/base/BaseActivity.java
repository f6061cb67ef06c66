/*
 * Base for the app's activities. It registers each instance with the event bus and the shared
 * activity stack on create and removes it on destroy. It tints a translucent status bar and
 * reports resume and pause to the push client. It remembers in a static field the class of the
 * last created activity outside a set of publishing and editing screens. Network-failure events
 * show a no-network toast at most once per three seconds.
 */
package com.alnemex.zx.metome.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.editor.EditHeadActivity;
import com.alnemex.zx.metome.activity.editor.EditNickNameActivity;
import com.alnemex.zx.metome.activity.editor.EditUserHeadActivity;
import com.alnemex.zx.metome.activity.editor.LikesActivity;
import com.alnemex.zx.metome.activity.live.CreateLivePicCapActivity;
import com.alnemex.zx.metome.activity.live.CreateLiveTopicActivity;
import com.alnemex.zx.metome.activity.ugc.PublishForwardActivity;
import com.alnemex.zx.metome.activity.ugc.PublishUgcFirstImgActivity;
import com.alnemex.zx.metome.activity.ugc.PublishUgcMoreImgActivity;
import com.alnemex.zx.metome.activity.ugc.PublishUgcWriteTextActivity;
import com.alnemex.zx.metome.core.ActivityTack;
import com.alnemex.zx.metome.managers.base.BaseNetwork;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;
import com.alnemex.zx.metome.utils.SysBarTintManager;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * Shared singleton stack that every BaseActivity joins in onCreate and leaves in finish or
     * onDestroy.
     */
    protected ActivityTack tack = ActivityTack.getInstanse();

    /**
     * Class of the most recently created activity that is not one of the ten screens excluded in
     * onCreate.
     */
    public static Class<?> cls;
    private String KEY_NETWORK = "network";
    private String KEY_TIME = "time";
    private SharedPrefsUtils networkSharedPrefsUtils;
    /**
     * Minimum gap in milliseconds between two no-network toasts.
     */
    private Long intervals = 3000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy.
        EventBusUtil.register(this);
        tack.addActivity(this);

        immerseStatusBar();

        MyApplication.rightIn(this);

        // Creating one of these publishing or editing screens leaves cls pointing at the screen
        // that was current before it.
        if(!( BaseActivity.this instanceof PublishUgcWriteTextActivity)){
            if(!( BaseActivity.this instanceof PublishUgcMoreImgActivity)){
                if(!( BaseActivity.this instanceof PublishUgcFirstImgActivity)){
                    if(!( BaseActivity.this instanceof PublishForwardActivity)){
                        if(!( BaseActivity.this instanceof CreateLivePicCapActivity)){
                            if(!( BaseActivity.this instanceof CreateLiveTopicActivity)){
                                if(!( BaseActivity.this instanceof LikesActivity)){
                                    if(!( BaseActivity.this instanceof EditHeadActivity)){ // 裁剪页面
                                        if(!( BaseActivity.this instanceof EditNickNameActivity)){ // 个人信息编辑页面
                                            if(!( BaseActivity.this instanceof EditUserHeadActivity)){
                                                cls = getClass();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The network preferences are opened at the end of onCreate, before any network event can
        // be delivered to this instance.
        networkSharedPrefsUtils = new SharedPrefsUtils(this,KEY_NETWORK);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are injected right after the layout is set, so subclasses that call
        // setContentView(int) get their bound fields filled.
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onActivityStoped in onPause.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        LogUtil.d("TPush", "onResumeXGPushClickedResult:" + click);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    /**
     * 接收事件
     * 
     * @param obj
     */
    public void onEvent(Object obj) {
    }

    /**
     * 接收网络连接失败事件
     *
     * @param response
     */
    public void onEventMainThread(BaseNetwork.NetworkResponse response) {
        LogUtil.e(BaseActivity.class.getName(), "response :" + response);

        // A missing timestamp counts as 0, so the first failure always shows a toast. For example,
        // with the last toast at 10000 ms, an event at 12000 gives 2000 and shows nothing, while
        // one at 13500 gives 3500, shows the toast and stores 13500.
        Long longtime = networkSharedPrefsUtils.getObject(KEY_TIME, Long.class);
        long time = null == longtime ? 0L : longtime;
        long interval = System.currentTimeMillis() - time;
        if(interval > intervals){
            networkSharedPrefsUtils.setObject(KEY_TIME,System.currentTimeMillis());
            ToastUtil.show(this,getResources().getString(R.string.no_network));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        tack.removeActivity(this);
        MyApplication.leftOut(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The activity leaves the stack on finish, and again in onDestroy for an activity the
        // system destroys without finish.
        tack.removeActivity(this);
    }


    /**
     * 设置沉浸式状态栏
     * */
    private void immerseStatusBar() {
        // Translucent status flags need KitKat or later, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 设置透明状态栏
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 创建状态栏的管理实例
            SysBarTintManager tintManager = new SysBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);

            if ((BaseActivity.this instanceof MainActivity)) {
                tintManager.setStatusBarTintColor(getResources().getColor(
                        R.color.translucent));
            } else {
                tintManager.setStatusBarTintColor(getResources().getColor(
                        R.color.translucent));
            }
        }
    }
}
