/*
 * Fragment that lists calendar schedules either as a week of days or as one day split into hour
 * rows. onCreateView inflates the list once and reads displayType, weekIndex and dayIndex from the
 * arguments. onActivityCreated then calls refreshViewData, which builds the matching data list
 * from MySqliteManager queries and installs a new adapter. onAction only changes the mode, so
 * refreshViewData must run afterwards for the list to change.
 */
package com.alnemex.zx.metome.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.calendar.CalendarFragmentActivity;
import com.alnemex.zx.metome.adapter.CalendarDayAdapter;
import com.alnemex.zx.metome.adapter.CalendarWeekAdapter;
import com.alnemex.zx.metome.bean.calendar.Day;
import com.alnemex.zx.metome.bean.calendar.Schedule;
import com.alnemex.zx.metome.bean.calendar.Week;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarFragment extends Fragment implements CalendarFragmentActivity.OnMainActionListener {

	private static final String TAG = CalendarFragment.class.getSimpleName();
	/**
	 * Stored in onAttach and passed to both adapters as their context.
	 */
	private Activity fragmentActivity;
	private View view = null;
	private CalendarWeekAdapter weekAdapter;
	private CalendarDayAdapter dayAdapter;
	private ListView weekOrDayLv;
	private List<?> dataSource;
	/**
	 * This default only holds until onCreateView replaces it with the argument value.
	 */
	private int displayType = 1;    //1:Week视图 其他：Day视图
	private int weekIndex = 1;  // 要显示的哪一周
	/**
	 * Days added to the base date chosen by getViewDayCalendar; for example, 2 on a base of the
	 * week's first day shows the third day.
	 */
	private int dayIndex = 1; // 要显示的哪一天，即需要给某一天加减几天


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			fragmentActivity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " 必须实现OnAddCallClickListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "[CalendarFragment - onCreateView]");
		// The view is inflated and the arguments are read only on the first call, so later calls
		// keep whatever displayType onAction left. Arguments must be set before this first call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_calendar_list, null);
			weekOrDayLv = (ListView) view.findViewById(R.id.lv_weekOrDay);
			// A missing key reads as 0, and any value other than 1 selects the day view.
			displayType = getArguments().getInt("displayType");
			weekIndex = getArguments().getInt("weekIndex");
			dayIndex = getArguments().getInt("dayIndex");
		}
		// A reused view may still be attached to its old container; it is removed first because a
		// view can have only one parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "[CalendarFragment - onActivityCreated]");
		// weekOrDayLv exists only after onCreateView, so the first refresh waits until this point.
		refreshViewData();
	}

	/**
	 * 初始化周视图数据源
	 */
	private List<?> initWeekDataSource() {
		List<Week> days = DateUtils.getWeekDays(this.weekIndex);
		return getWeekContentDataSource(days);
	}

	/**
	 * 加装指定某一周的日程列表的数据源
	 *
	 * 以某一周作为参照
	 *
	 * @param days
	 *            week days
	 */
	private List<?> getWeekContentDataSource(List<Week> days) {
		// Each day's schedules are read by its own date: a stored row carries the calendar year of
		// its day, so in a week across New Year one year and week number cannot match all rows.
		for (int i = 0; i < days.size(); i++) {
			days.get(i).setSchedules(MySqliteManager.getInstance().queryDaySchedules(days.get(i).getYearMonthDay()));
		}
		// Returns the same list it was given, now with each day's schedules filled in.
		return days;
	}

	/**
	 * 初始化天视图数据源
	 */
	private List<?> initDayDataSource() {
		List<Day> datas = new ArrayList<Day>();

		// One query fetches the whole day, and the loop below sorts the rows by hour instead of
		// querying each hour.
		List<Schedule> schedules = MySqliteManager.getInstance().queryDaySchedules(getSpecifiedYearMonthDay());

		for (int i = 0; i < DateUtils.HOURS_ONE_DAY; i++) {
			Day data = new Day();
			List<Schedule> daySchedules = new ArrayList<Schedule>();
			// Hour labels are zero-padded to two digits: 7 becomes "07", while 13 stays "13".
			data.setTime(i + "");
			if (data.getTime().length() < 2) {
				data.setTime("0" + data.getTime());
			}

			int nHourOfDay = 0;
			for (Schedule schedule : schedules) {
				// Each schedule's hour must be an integer string, or parseInt throws. A schedule
				// joins only the row whose index equals its hour, so an hour outside 0 to
				// HOURS_ONE_DAY-1 appears in no row.
				nHourOfDay = Integer.parseInt(schedule.getHourOfDay());
				if (nHourOfDay == i) {
					daySchedules.add(schedule);
				}
			}
			data.setSchedules(daySchedules);
			datas.add(data);
		}

		return datas;
	}

	/**
	 * 返回天视图中指定一天的年月日信息
	 */
	private String getSpecifiedYearMonthDay() {
		Calendar calendar = getViewDayCalendar();
		LogUtil.e(TAG, "[CalendarFragment - getSpecifiedYearMonthDay] date " + calendar.get(Calendar.YEAR) + "-"
				+ calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
		// The offset is added after logging, so the log shows the base date with Calendar's
		// zero-based month. Calendar carries into the next month, so 30 January plus 3 gives 2
		// February.
		calendar.add(Calendar.DAY_OF_MONTH, dayIndex);

		String yearMonthDay = DateUtils.calendar2Format2(calendar);

		// A shorter string becomes empty; a longer one is cut to exactly LENGTH_YEAR_MONTH_DAY
		// characters, which drops any time part.
		if (yearMonthDay.length() < DateUtils.LENGTH_YEAR_MONTH_DAY) {
			LogUtil.e(TAG, "[getSpecifiedYearMonthDay - yearMonthDay] lenght is too short!");
			yearMonthDay = "";
		} else {
			yearMonthDay = yearMonthDay.substring(0, DateUtils.LENGTH_YEAR_MONTH_DAY);
		}
		return yearMonthDay;
	}

	/**
	 * 获取天视图要显示的当天的日期时间对象
	 *
	 * @return calendar
	 */
	private Calendar getViewDayCalendar() {
		List<Week> days = DateUtils.getWeekDays(this.weekIndex);
		String curWeekOfYear = DateUtils.getInstance().getWeekOfYear()+"";	// 现在的周数

		Calendar calendar;
		// The week numbers are compared as strings. On a match, today is the base, so dayIndex
		// counts from today; otherwise it counts from the week's first day.
		if (curWeekOfYear.equals(days.get(0).getWeekOfYear())){								// 在当前的周中要显示当前的天
			LogUtil.e(TAG, "[getViewDayCalendar - current] date " + Calendar.getInstance().get(Calendar.YEAR)
					+ "-" + Calendar.getInstance().get(Calendar.MONTH) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			calendar = Calendar.getInstance();
		} else {															// 要显示的不是当前的周
			calendar = DateUtils.string2CalendarByFormat4(days.get(0).getYearMonthDay());
		}

		return calendar;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAction(int argDisplayType) {
		displayType = argDisplayType;
	}

	public void refreshViewData() {
		// Each refresh rebuilds the data and creates a new adapter. Week rows get a one-pixel grey
		// divider, and day rows get none.
		if (displayType == 1) {
			weekOrDayLv.setDivider(new ColorDrawable(Color.parseColor("#C3C3C3")));
			weekOrDayLv.setDividerHeight(1);
			Log.i(TAG, "[CalendarFragment - refreshViewData] week");
			dataSource = initWeekDataSource();
			weekAdapter = new CalendarWeekAdapter(fragmentActivity, dataSource);
			weekOrDayLv.setAdapter(weekAdapter);
		} else {
			weekOrDayLv.setDivider(null);
			Log.i(TAG, "[CalendarFragment - onAction] day");
			dataSource = initDayDataSource();
			dayAdapter = new CalendarDayAdapter(fragmentActivity, dataSource);
			weekOrDayLv.setAdapter(dayAdapter);
		}
		weekOrDayLv.invalidateViews();
	}
}
