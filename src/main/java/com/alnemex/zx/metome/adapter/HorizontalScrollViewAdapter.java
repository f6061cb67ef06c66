/*
 * Builds or reuses plain TextViews for the schedules of one day, styled in code rather than
 * inflated from a layout.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnemex.zx.metome.bean.calendar.Schedule;

import java.util.List;

/**
 * Children of a week row's horizontal strip: one label per schedule of that day, showing the
 * schedule's content.
 */
public class HorizontalScrollViewAdapter extends MyBaseAdapter {

    public HorizontalScrollViewAdapter(Context ctx, List<Schedule> schedules) {
        super(ctx, schedules);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A recycled view is reused only if it is a TextView. Its padding, gravity and single line
        // were already set when it was made.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            // Padding is 8 dp on each side, for example 24 px at density 3.0. The single line
            // keeps every label one row high.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSingleLine(true);
        }
        Schedule schedule = (Schedule) mDataSource.get(position);
        tv.setText(schedule.getContent());
        return tv;
    }
}
