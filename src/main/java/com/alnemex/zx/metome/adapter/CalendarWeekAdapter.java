/*
 * Shows one list row per Week entry, with the weekday label, the day and that day's schedules in a
 * horizontal scroller. getView casts each data source item to Week and recycles rows through
 * ViewHolder tags. When a day has schedules, a new HorizontalScrollViewAdapter fills the scroller
 * and one OnScheduleClickListener handles both clicks and long clicks. Otherwise the scroller is
 * hidden.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.calendar.Schedule;
import com.alnemex.zx.metome.bean.calendar.Week;
import com.alnemex.zx.metome.view.MyHorizontalScrollView;

import java.util.List;

public class CalendarWeekAdapter extends MyBaseAdapter {

	public CalendarWeekAdapter(Context ctx, List<?> src) {
		super(ctx, src);
	}

	public CalendarWeekAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public int getCount() {
		// mDataSource and context are inherited from MyBaseAdapter, since this class declares
		// neither.
		return mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Week week = (Week) mDataSource.get(position);
		final List<Schedule> datas = week.getSchedules();
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_week_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.horizontalScrollView = (MyHorizontalScrollView) convertView.findViewById(R.id.horizontalScrollView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_week.setText(week.getDayOfWeek());
		viewHolder.tv_date.setText(week.getDay());
		// Positions 5 and 6, the sixth and seventh rows, get the first color, and every other
		// position gets the second. Both branches set the color because a recycled row keeps
		// whatever color it last had.
		if (position == 5 || position == 6) {
			viewHolder.tv_week.setTextColor(Color.parseColor("#E60012"));
			viewHolder.tv_date.setTextColor(Color.parseColor("#E60012"));
		} else {
			viewHolder.tv_week.setTextColor(Color.parseColor("#f5c34f"));
			viewHolder.tv_date.setTextColor(Color.parseColor("#f5c34f"));
		}
		//显示当天的行程
		if (datas != null && !datas.isEmpty()) {
			// A null or empty schedule list hides the scroller instead. On each bind the scroller
			// gets a new adapter built from this day's list, so a recycled row is refilled rather
			// than reused as is.
			viewHolder.horizontalScrollView.setVisibility(View.VISIBLE);
			// 在MyHorizontalScrollView中添加子View
			viewHolder.horizontalScrollView.initDatas(new HorizontalScrollViewAdapter(context, datas));
			// 设置行程点击监听
			OnScheduleClickListener listener = new OnScheduleClickListener(viewHolder.horizontalScrollView, datas);
			// One listener object serves both clicks and long clicks, and it holds the scroller
			// and this day's schedule list.
			viewHolder.horizontalScrollView.setOnItemClickListener(listener);
			viewHolder.horizontalScrollView.setOnItemLongClickListener(listener);
		} else {
			viewHolder.horizontalScrollView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_week;
		TextView tv_date;
		MyHorizontalScrollView horizontalScrollView;
	}
}
