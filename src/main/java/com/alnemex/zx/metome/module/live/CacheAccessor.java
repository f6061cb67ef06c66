/*
 * Runs a dedicated thread with its own Looper, and CacheAccessorHandler handles cache messages on
 * it; quit posts MSG_QUIT to that handler, so the loop ends once messages already due are handled.
 */
package com.alnemex.zx.metome.module.live;

import android.os.Handler;
import android.os.Looper;

// 所有缓存访问动作在这个线程中进行
public class CacheAccessor extends Thread {
    private Handler mHandler;
    private boolean bQuit = false;

    public CacheAccessor() {
        super();
        setName("Live Cache Accessor");
    }

    @Override
    public void run(){
        Looper.prepare();
        mHandler = new CacheAccessorHandler();
        if(!bQuit)
            Looper.loop();
    }

    public void quit(){
        bQuit = true;
        if(mHandler != null)
            mHandler.obtainMessage(CacheAccessorHandler.MSG_QUIT).sendToTarget();
    }
}
