/*
 * Binds calendar Day items to rows of the day view, reusing inflated rows through a ViewHolder
 * kept in the view's tag. Each row shows the day's time followed by ":00", and the contents of its
 * schedules joined by line breaks.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.calendar.Day;
import com.alnemex.zx.metome.bean.calendar.Schedule;

import java.util.List;

/**
 * Day view of the calendar: one row per hour ("07"), listing the contents of that hour's
 * schedules one per line.
 */
public class CalendarDayAdapter extends MyBaseAdapter {

    public CalendarDayAdapter(Context ctx, List<?> src) {
        super(ctx, src);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_day_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_schedules = (TextView) convertView.findViewById(R.id.tv_schedules);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items must be Day objects. The source is typed List<?>, so any other type fails here
        // with ClassCastException.
        Day day = (Day) mDataSource.get(position);
        // A time of "07" shows as "07:00".
        viewHolder.tv_time.setText(day.getTime() + ":00");
        StringBuilder sb = new StringBuilder();
        List<Schedule> schedules = day.getSchedules();
        if (schedules != null) {
            for (Schedule s : schedules) {
                // A newline goes only between entries, so three schedules give three lines with no
                // trailing break. No schedules, or a null list, give empty text.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(s.getContent());
            }
        }
        viewHolder.tv_schedules.setText(sb.toString());
        return convertView;
    }

    class ViewHolder {
        TextView tv_time;
        TextView tv_schedules;
    }
}
