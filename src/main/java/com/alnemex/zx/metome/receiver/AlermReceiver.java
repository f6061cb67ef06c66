package com.alnemex.zx.metome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.activity.calendar.AlarmOperationActivity;
import com.alnemex.zx.metome.activity.calendar.CalendarFragmentActivity;
import com.alnemex.zx.metome.bean.calendar.Schedule;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.MeAnimViewControler;

/**
 * Description: 日程提醒广播. The alarm rings on the alarm screen; where the Me figure is on screen (it is made here
 * if nothing made it yet), its popup says that a schedule is due, and a tap on the words opens the calendar.
 */
public class AlermReceiver extends BroadcastReceiver implements View.OnClickListener {
    private static final String TAG = AlermReceiver.class.getSimpleName();
    private Schedule schedule;
    /**
     * The receiver's context is kept so that a click on the popup can start the calendar screen.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        LogUtil.i(TAG, "[AlermReceiver - onReceiver] show me's messgae!");
        MeAnimViewControler.createMeAnimView(context.getApplicationContext());
        // The big popup is shown while the Me view is gone, and the small one otherwise.
        if (MeAnimViewControler.getInstance().getMeViewVisibility() == View.GONE) {
            MeAnimViewControler.showBigMeMessagePopupWindow(0, 0, "你有一条新的日程提醒！", this);
        } else {
            MeAnimViewControler.showSmallMeMessagePopupWindow(0, 0, "你有一条新的日程提醒！", this);
        }
        // 日程数据通过广播的 extra 传入
        if (intent.hasExtra("schedule"))
            schedule = (Schedule) intent.getSerializableExtra("schedule");
        // Without the extra, the field keeps the schedule from an earlier broadcast, or null on
        // the first one. Gson then stores the string "null".
        showSmallMeNewMsg(schedule);
        IntentUtils.startActivityByFlag(context, AlarmOperationActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * show small me's new message
     */
    private void showSmallMeNewMsg(Schedule argSchedule) {
        String gsonStrSchedule = new Gson().toJson(argSchedule).toString();
        MyApplication.getInstance().getListImageUrlEditor().putString("calendarSchedule",
                gsonStrSchedule).commit();
        MeAnimViewControler.getInstance().showMeRedDot();
    }

    @Override
    public void onClick(View v) {
        // NEW_TASK is required because the receiver's context is not an Activity.
        IntentUtils.startActivityByFlag(mContext, CalendarFragmentActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
