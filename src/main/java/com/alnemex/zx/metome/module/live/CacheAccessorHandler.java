/*
 * Processes messages on the CacheAccessor thread. MSG_QUIT stops that thread's Looper, and
 * MSG_INSERT_DB stores the cells of a LiveTopicCellInsertRequest under its topic id, then logs how
 * long the write took. An insert message whose obj is of another type is skipped, and every
 * message still reaches the base handler afterwards.
 */
package com.alnemex.zx.metome.module.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnemex.zx.metome.db.dao.impl.LiveListDaoImpl;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.Calendar;

// 只能在CacheAccessor中通过Looper.myLooper()才能得到的线程Handler
class CacheAccessorHandler extends Handler {
    static final int MSG_QUIT = -1;
    static final int MSG_INSERT_DB = 100;
    static final int MSG_READ_DB = 101;

    private long mTimeTick;
    private static final String TAG = CacheAccessorHandler.class.getSimpleName();
    private static final String COST_LOG_FORMAT = "[%d] cost: %d";

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_QUIT:
            // This runs on the accessor thread, so myLooper returns that thread's looper;
            // quitSafely still handles messages that are already due before the loop ends.
            Looper.myLooper().quitSafely();
            break;
        case MSG_INSERT_DB:
            if(msg.obj instanceof LiveTopicCellInsertRequest) {
                mTimeTick = Calendar.getInstance().getTimeInMillis();

                insertLiveList((LiveTopicCellInsertRequest) msg.obj);

                LogCostTime(msg.what, Calendar.getInstance().getTimeInMillis() - mTimeTick);
            }
            break;
        }
        super.handleMessage(msg);
    }

    // insert live list into db.
    private void insertLiveList(LiveTopicCellInsertRequest insertData){
        new ArrayList<>();
        // A failing insert is printed and swallowed, so the cost is still logged for that message.
        try{
            LiveListDaoImpl db = LiveListDaoImpl.getInstance();
            db.insert(insertData.getTopicId(), insertData.getData());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The level rises with cost: under 100 ms is info, under 1000 ms is a warning, and anything
     * longer is an error. For example, an insert taking 250 ms logs the warning "[100] cost: 250".
     */
    private void LogCostTime(int action, long costMilliSec){
        String logMsg = String.format(COST_LOG_FORMAT, action, costMilliSec);
        if(costMilliSec < 100){
            Log.i(TAG, logMsg);
        }else if(costMilliSec <1000){
            Log.w(TAG, logMsg);
        }else{
            Log.e(TAG, logMsg);
        }
    }
}
