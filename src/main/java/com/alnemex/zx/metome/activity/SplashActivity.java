/*
 * Shows the splash screen and decides where the app goes next, only after two things have both
 * happened: a one-second timer and the answer to an upgrade check. The flags bWait and
 * bWaitCheckUpgrade both start true, and whichever of the timer or the upgrade result clears its
 * flag last calls startWork. startWork sends the user to the guide pages, the login guide or the
 * main screen, based on the stored "first" flag and the stored token, and then finishes. Alongside
 * this, two base-data requests go out over the event bus, and the first entry of each answer is
 * saved. Upgrade answers are matched to this screen by its hashCode, which is used as the group
 * id.
 */
package com.alnemex.zx.metome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.GuidePagesActivity;
import com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.UpgradeCheckResult;
import com.alnemex.zx.metome.bean.base.DataDecade;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.dialog.PromptDialog;
import com.alnemex.zx.metome.managers.base.BaseManager;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.upgrade.UpgradeCheckRequest;
import com.alnemex.zx.metome.managers.upgrade.UpgradeCheckResponse;
import com.alnemex.zx.metome.managers.upgrade.UpgradeCheckResponseError;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserPreferences;

/**
 * 载入页面
 */
public class SplashActivity extends BaseActivity {

    /**
     * Holds the "splash" preferences file, which is read once in onCreate to set isFirst and
     * written by mark1stBoot.
     */
    SharedPreferences firstSharedPrefsUtils;
    private static final String SHARE_SPLASH = "splash";
    private static final String KEY_FIRST = "first";
    /**
     * Cleared only by the one-second timer; startWork runs only once both this and
     * bWaitCheckUpgrade are false.
     */
    private boolean bWait = true;
    /**
     * Cleared when the upgrade check finds no update, fails, or the user picks "later"; a forced
     * update never clears it.
     */
    private boolean bWaitCheckUpgrade = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstSharedPrefsUtils = getSharedPreferences(SHARE_SPLASH, MODE_PRIVATE);
        // A missing key reads as false, so a fresh install counts as not yet booted until
        // mark1stBoot stores true.
        isFirst = firstSharedPrefsUtils.getBoolean(KEY_FIRST,false);
        UserPreferences.getInstance().saveDiarySend(this,"first_"+"tag");
        setContentView(R.layout.activity_splash);
        splash();
        // The answers arrive in onEventMainThread(BaseDataDecadeResponse), which tells the two
        // requests apart by their type.
        EventBusUtil.sendEvent(new BaseManager.BaseDataDecadeRequest(BaseManager.BASE_DATA_TYPE_YEARS));  //获取图文
        EventBusUtil.sendEvent(new BaseManager.BaseDataDecadeRequest(BaseManager.BASE_DATA_TYPE_LIKES));  //获取点赞的图片
    }

    private void splash() {
        String version = Config.getVersion();
        // The hashCode group id lets the upgrade handlers ignore answers that belong to other
        // requesters.
        EventBusUtil.sendEvent(new UpgradeCheckRequest(version, 1).setGroupId(hashCode()));

        // The Handler is created here on the main thread, so the runnable runs on the same thread
        // as the onEventMainThread handlers and the two flags are never raced.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, if the upgrade answer with no update arrived after 300 ms,
                // bWaitCheckUpgrade is already false, so at 1000 ms this branch starts work.
                bWait = false;
                if (!bWaitCheckUpgrade)
                {
                    startWork();
                }
            }
        }, 1000);
    }

    private boolean isFirst = false;
    private void startWork(){
        // The user is read before the branch, but it is used only when isFirst is true.
        UserInfo userInfo = UserManager.getInstance(this).readUserInfo();
        if(!isFirst){  //表示第一次用
            Intent intent = new Intent();
            intent.setClass(this, GuidePagesActivity.class);
            startActivity(intent);
        }
        else{
            // With no stored user, or with an empty token, the login/register guide opens instead
            // of the main screen.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, LoginRegisterGuideActivity.class);
                startActivity(intent);
            }
            else {
                // The QiNiu token request is sent before MainActivity starts, so that the request
                // is already in flight when the main screen opens.
                EventBusUtil.sendEvent(new QiNiuManagers.GetTokenRequest(userInfo.getUid(), userInfo.getToken(), Config.getVersion()));
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        }
        // Every branch ends here, so the splash screen is never left on the back stack.
        finish();
    }

    public void  onEventMainThread(BaseManager.BaseDataDecadeResponse response){
        if(response.getType()==BaseManager.BASE_DATA_TYPE_YEARS){  //获取图文
            LogUtil.e("SplashActivity","YES:"+response.getResponse().toString());
            // Uses only the first entry of the results list; an empty list is skipped.
            if (!response.getResponse().getResult().getResults().isEmpty()) {
                DataDecade.ResultsEntity entity=response.getResponse().getResult().getResults().get(0);
                BaseManager.saveDataDecade(entity);
            }

        }else if(response.getType()==BaseManager.BASE_DATA_TYPE_LIKES){ //获取点赞的图片
            // As with the years data, only the first liked entry is saved, and an empty list saves
            // nothing.
            if (!response.getResponse().getResult().getResults().isEmpty()) {
                DataDecade.ResultsEntity entity=response.getResponse().getResult().getResults().get(0);
                BaseManager.saveDataLikes(entity);
            }
        }else {
            // Any other type is only logged and nothing is stored.
            LogUtil.e("SplashActivity","YES  333:"+response.getResponse().toString());
        }
    }

    public void onEventMainThread(BaseManager.BaseDataDecadeResponseError response){
        LogUtil.e("SplashActivity","NO:"+response.getError());
    }


    public void onEventMainThread(UpgradeCheckResponse event) {
        // Answers with another group id belong to other requesters and are dropped.
        if (event.getGroupId() == this.hashCode()) {
            final UpgradeCheckResult result = event.getDataResponse().getResult();
            int isUpdate = result.getIsUpdate();
            // An isUpdate of 1 means an optional update with two buttons, 2 means a forced update
            // with a single button, and any other value continues the launch.
            if (isUpdate == 1) {
                //弹出升级提示
                PromptDialog.getInstance().getMultiplePrompt(this, getString(R.string.upgrade_notice),
                        getString(R.string.upgrade_description, result.getVersion(), result.getUpdateDescription()),
                        getString(R.string.upgrade_now), getString(R.string.upgrade_later), new PromptDialog.CallBackMultiple() {
                            @Override
                            public void confirm() {
                                // The update URL opens in a viewer activity, and finish() closes
                                // the splash screen without ever calling startWork.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(result.getUpdateUrl()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void close() {
                                // "Later" counts as having checked for an update, so the launch
                                // goes on as soon as the timer has also fired.
                                bWaitCheckUpgrade = false;
                                if (!bWait)
                                {
                                    startWork();
                                }
                            }
                        });
                PromptDialog.getInstance().setTitleTextColor(getResources().getColor(R.color.theme_aide_line_one));
            }
            else if (isUpdate == 2){
                // On a forced update, the only button opens the URL and finishes;
                // bWaitCheckUpgrade stays true, so startWork is never reached on this path.
                PromptDialog.getInstance().getRadioPrompt(this, getString(R.string.upgrade_notice), getString(R.string.upgrade_description, result.getVersion(), result.getUpdateDescription()), getString(R.string.upgrade_now), new PromptDialog.CallBackRadio() {
                    @Override
                    public void close() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(result.getUpdateUrl()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            else
            {
                bWaitCheckUpgrade = false;
                if (!bWait)
                {
                    startWork();
                }
            }
        }
    }

    public void onEventMainThread(UpgradeCheckResponseError event) {
        // A failed check is handled like "no update", so a network error does not block the
        // launch.
        if (event.getGroupId() == hashCode()) {
            bWaitCheckUpgrade = false;
            if (!bWait)
            {
                startWork();
            }
        }
    }

    /**
     * Stores true under KEY_FIRST so that later launches skip the guide pages; commit() writes the
     * value synchronously before returning.
     */
    public static void mark1stBoot(Context context) {
        context.getSharedPreferences(SHARE_SPLASH,MODE_PRIVATE).edit().putBoolean(KEY_FIRST, true).commit();
    }

}
