/*
 * Each instance serves one strip, keeping the strip view and the schedule list it shows; the
 * position a handler gets indexes straight into that list. Both handlers start their screen from
 * the strip's own context and pass the chosen Schedule as a serializable extra.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alnemex.zx.metome.Constant;
import com.alnemex.zx.metome.activity.calendar.DeleteScheduleActivity;
import com.alnemex.zx.metome.activity.calendar.EditScheduleActivity;
import com.alnemex.zx.metome.bean.calendar.Schedule;
import com.alnemex.zx.metome.view.MyHorizontalScrollView;

import java.util.List;

/**
 * Tap on a schedule in a week row's strip: opens the schedule in the edit screen, for a result (request code 1, the
 * calendar's reload after a change); a long press asks whether to delete it.
 */
public class OnScheduleClickListener implements MyHorizontalScrollView.OnItemClickListener,
        MyHorizontalScrollView.OnItemLongClickListener {

    private MyHorizontalScrollView mView;
    private List<Schedule> mSchedules;

    public OnScheduleClickListener(MyHorizontalScrollView view, List<Schedule> schedules) {
        mView = view;
        mSchedules = schedules;
    }

    @Override
    public void onClick(View view, int position) {
        // A missing list or an out-of-range position, such as -1 or the list size, is ignored, so
        // a stale tap opens nothing.
        if (mSchedules == null || position < 0 || position >= mSchedules.size()) {
            return;
        }
        Context context = mView.getContext();
        Intent intent = new Intent(context, EditScheduleActivity.class);
        intent.putExtra(Constant.INTENT_KEY_CALENDAR_SCHEDULE, mSchedules.get(position));
        // Only an Activity can get a result back; any other context must add
        // FLAG_ACTIVITY_NEW_TASK to start an activity, and no result returns.
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, 1);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        if (mSchedules == null || position < 0 || position >= mSchedules.size()) {
            // False leaves the long press unconsumed, so the view's normal handling goes on.
            return false;
        }
        Context context = mView.getContext();
        Intent intent = new Intent(context, DeleteScheduleActivity.class);
        intent.putExtra(Constant.INTENT_KEY_CALENDAR_SCHEDULE, mSchedules.get(position));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The delete screen is started without a result, unlike the edit screen.
        context.startActivity(intent);
        return true;
    }
}
