/*
 * Background service that, while a signed-in user is stored, posts a news-count request on the
 * event bus every 10 seconds and forwards each reply as a notice event. onCreate registers the
 * service on the bus, sets the static switch from the stored user info and starts a one-thread
 * scheduler; onDestroy undoes both. The switch is static and volatile, so the public setter and
 * the scheduler thread see the same value.
 */
package com.alnemex.zx.metome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.managers.remind.RemindManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PerceiveService extends Service {
    /**
     * Read on the scheduler thread and written from other threads, which is why it is volatile.
     */
    private static volatile boolean tipsSwitch=true;
    public static boolean isTipsSwitch() {
        return tipsSwitch;
    }

    public static void setTipsSwitch(boolean tipsSwitch) {
        PerceiveService.tipsSwitch = tipsSwitch;
    }

    private ScheduledExecutorService scheduler;

    public PerceiveService() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("PerceiveService","PerceiveService onCreatre!!");
        EventBusUtil.register(this);
        // This replaces any value given to setTipsSwitch before the service was created.
        tipsSwitch=verifySwitch();
        // The executor is held in a field so that onDestroy can shut it down.
        scheduler= Executors.newScheduledThreadPool(1);
        // The first run is immediate, then one every 10 seconds, all on the scheduler thread
        // rather than the main thread.
        scheduler.scheduleAtFixedRate(tipsRunnable,0,tipsDelay, TimeUnit.SECONDS);
    }

    private boolean verifySwitch() {
        UserInfo ui= UserManager.readUserInfo();

        // With no stored user, or with a uid of 0, the periodic requests are switched off.
        return  ui==null? false :ui.getUid()!=0;
    }

    Runnable tipsRunnable = new Runnable() {
        @Override
        public void run(){
            if(tipsSwitch){
                EventBusUtil.sendEvent(new RemindManager.NewsNumberRequest());
            }
        }
    };
    private final int tipsDelay=10;
    @Override
    public IBinder onBind(Intent intent) {
         return null;
    }
    public void onEventMainThread(RemindManager.NewsNumberResponse event)
    {
        LogUtil.e("PerceiveService","YES:"+event.getResponse().toString());
        // The cast works only if the response carries back the request object that tipsRunnable
        // posted.
        EventBusUtil.sendEvent(new RemindManager.NewsNumberNoticeResponse((RemindManager.NewsNumberRequest)event.getObj(),event.getResponse()));
    }
    public void onEventMainThread(RemindManager.NewsNumberResponseError event)
    {
        LogUtil.e("PerceiveService","NO:"+event.getError());
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        // This cancels the periodic task and interrupts a run that is in progress.
        scheduler.shutdownNow();
        super.onDestroy();
    }
}
