/*
 * Background service that starts one PollingThread each time it is started. The thread increments
 * a shared counter, and on every fifth start it verifies the user token with the server, passing
 * the last push that was shown. When the reply succeeds and its first item has notify type "301",
 * that item's alert is shown as a notification that opens IMActivity, and the reply becomes the
 * new last push. The service does no scheduling of its own, so how often it polls depends entirely
 * on how often it is started.
 */
package com.alnemex.zx.metome.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.bean.SystemPush;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;

public class PollingService extends Service {
    private static final String TAG = PollingService.class.getName();
    public static final String ACTION = "com.alnemex.zx.metome.service.PollingService";

    private Notification mNotification;
    private NotificationManager mManager;
    private Notification.Builder builder;
    /**
     * Last push that was displayed. It is sent with every token check and replaced only when a
     * type "301" push is shown.
     */
    private SystemPush lastSP;

    public PollingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        initNotifiManager();
    }

    /**
     * 启动线程查询推送
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // Each start creates a new thread, so only the count and lastSP fields carry state from
        // one poll to the next.
        new PollingThread().start();
    }

    // 初始化通知栏配置
    private void initNotifiManager() {
        mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(this);
        // The builder is set up once here. showNotification changes only time, text, title and
        // intent, so every notification keeps auto-cancel and the default sound, vibration and
        // lights.
        builder.setSmallIcon(R.drawable.icon).setTicker("New Message")
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
    }

    // 弹出Notification
    @SuppressWarnings("deprecation")
    private void showNotification(String aspAlert) {
        builder.setWhen(System.currentTimeMillis());

        Intent i = new Intent(this, IMActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent mContentIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);

        builder.setContentText(aspAlert);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentIntent(mContentIntent);
        // build() exists from API 16 (Jelly Bean); older versions fall back to the deprecated
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotification = builder.build();
        } else {
            //noinspection deprecation
            mNotification = builder.getNotification();
        }

        // Using the fixed id 0 means each new push replaces the previous notification instead of
        // stacking.
        this.mManager.notify(0, mNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Service:onDestroy");
    }

    /**
     * Counts starts for the life of this service instance. For example, starts 1 to 4 do nothing,
     * start 5 verifies the token, then 10, 15 and so on.
     */
    int count = 0;

    class PollingThread extends Thread {
        @Override
        public void run() {
            System.out.println("Polling...");

            //每5次查询一次推送
            count++;
            if (count % 5 == 0) {
                /**接入平台 发送系统推送token 消息**/
                UserUtil.verifyToken(UserUtil.readToken(), lastSP, new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        LogUtil.e("@@-->", result.toString());

                        Gson gson = new Gson();
                        SystemPush sp = new SystemPush();
                        sp = gson.fromJson(result.toString(), SystemPush.class);
                        // A missing field or an empty value list throws inside this try; it is
                        // only logged and leaves lastSP unchanged.
                        try {
                            if (sp != null && sp.getResult().getCode().equals("10000")) {
                                if (sp.getResult().getValue().get(0).getNotifyType().equals("301")) {
                                    showNotification(sp.getResult().getValue().get(0).getAsp().getAlert());
                                    lastSP = sp;
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "PollingThread err");
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        LogUtil.e("@@-->", result.toString());
                    }
                });
            }
        }
    }
}
