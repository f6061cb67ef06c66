/*
 * Shows either the current week's rows or 24 hourly rows in one list, with two header labels that
 * match the mode in displayType. On creation it builds the week view from local dates, then gets a
 * token, cached or freshly obtained, and posts a date-range query whose parsed schedules go to
 * updateWeekView. The day and week choices swap both the adapter and the header only on a real
 * mode change. The add button opens AddScheduleActivity with request code 1, and a RESULT_OK
 * return rebuilds the current mode, replacing the inherited dataSource and adapter fields.
 */
package com.alnemex.zx.metome.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.CalendarDayAdapter;
import com.alnemex.zx.metome.adapter.CalendarWeekAdapter;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.bean.calendar.Day;
import com.alnemex.zx.metome.bean.calendar.ScheduleServer;
import com.alnemex.zx.metome.bean.calendar.Week;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ScreenUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页-行程
 * 
 * @deprecated
 * */
@Deprecated
public class CalendarActivity extends CoreActivity {
	private static final String TAG = CalendarActivity.class.getSimpleName();

	private TextView dateOneTv;
	private TextView dateTwoTv;

	private float currentX;
	private float startX;

	private int displayType = 1; // 1-周列表，2-日列表

	private ListView weekOrDayLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		initView();
		initData();
	}

	private void initView() {
		aQuery = new AQuery(this);
		initTitle();

		dateOneTv = (TextView) findViewById(R.id.tv_dateOne);
		dateTwoTv = (TextView) findViewById(R.id.tv_dateTwo);

		weekOrDayLv = (ListView) findViewById(R.id.lv_weekOrDay);
		weekOrDayLv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Only horizontal movement matters: X is saved on ACTION_DOWN and compared on
				// ACTION_UP against 80% of the screen width, so on a 1080-pixel screen a swipe
				// must travel over 864 pixels to count as left or right.
				currentX = event.getX();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = currentX;
					break;
				case MotionEvent.ACTION_UP:
					if (startX - currentX > ScreenUtils.getScreenWidth(context) * 0.8) { // 向左滑动
					}
					if (currentX - startX > ScreenUtils.getScreenWidth(context) * 0.8) { // 向右滑动

					}
					startX = currentX;
					break;
				}
				// Returning false leaves the event to the ListView, so scrolling and item handling
				// continue.
				return false;
			}
		});
	}

	private void initTitle() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		right = (TextView) findViewById(R.id.tv_right);
		rightImage = (LinearLayout) findViewById(R.id.ll_right);

		hideRightImage();
		showBackTitle();
		showTitle();
		hideRight();

		title.setText(getString(R.string.calendar));
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The week header and rows are drawn from local dates first, so the screen has content
		// before any server reply.
		displayWeekTitle();

		if (StringUtils.isEmpty(UserUtil.readToken())) {
			// When no token is cached, obtainToken supplies one in its success callback, and the
			// string form of that callback's result is used as the token.
			UserUtil.obtainToken(new UserUtil.TokenCallBack() {

				@Override
				public void onSuccessful(Object result) {
					getWeekContentFromServer(result.toString());
				}

				@Override
				public void onFailure(Object result) {

				}
			});
		} else {
			getWeekContentFromServer(UserUtil.readToken());
		}
	}

	private void displayWeekTitle() {
		dataSource = initWeekDataSource();
		adapter = new CalendarWeekAdapter(this, dataSource);
		weekOrDayLv.setAdapter(adapter);
		// The first and last entries of the week list give the day range, so this needs at least
		// one Week returned by DateUtils.getWeekDays.
		String dateOne = String.format(getString(R.string.calendar_week_format_01), DateUtils.getInstance().getMonth(),
				((Week) dataSource.get(0)).getDay(), ((Week) dataSource.get(dataSource.size() - 1)).getDay());
		String dateTwo = String.format(getString(R.string.calendar_week_format_02), DateUtils.getInstance().getYear(), DateUtils.getInstance().getWeekOfYear());
		dateOneTv.setText(dateOne);
		dateTwoTv.setText(dateTwo);
	}

	private void displayDayTitle() {
		dataSource = initDayDataSource();
		adapter = new CalendarDayAdapter(this, dataSource);
		weekOrDayLv.setAdapter(adapter);
		String dateOne = String.format(getString(R.string.calendar_day_format_01), DateUtils.getInstance().getYear(), DateUtils.getInstance().getMonth(), DateUtils.getInstance()
				.getDay());
		String dateTwo = DateUtils.getChineseDayOfWeek(DateUtils.getInstance().getDayOfWeek());
		dateOneTv.setText(dateOne);
		dateTwoTv.setText(dateTwo);
	}

	private void getWeekContentFromLocal() {

	}

	private void getDayContentFromLocal() {

	}

	private List<?> initDayDataSource() {
		List<Day> datas = new ArrayList<Day>();

		// One row per hour, zero-padded to two digits: hour 7 becomes "7", has length 1 and is
		// stored as "07", while 13 stays "13".
		for (int i = 0; i < DateUtils.HOURS_ONE_DAY; i++) {
			Day data = new Day();
			data.setTime("" + i);
			if (data.getTime().length() < 2) {
				data.setTime("0" + data.getTime());
			}
			datas.add(data);
		}

		return datas;
	}

	private List<?> initWeekDataSource() {
		List<Week> days = DateUtils.getWeekDays(0);
		for (int i = 0; i < days.size(); i++) {
			
		}

		return days;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rb_day:
			MobclickAgent.onEvent(getApplicationContext(), "CalSwitchDay");
			aQuery.id(R.id.ll_chooseDateType).visibility(View.GONE);
			// Because the list is rebuilt only when the mode changes, tapping the mode already
			// shown just closes the chooser.
			if (displayType != 2) {
				displayType = 2;
				displayDayTitle();
			}
			break;
		case R.id.rb_week:
			MobclickAgent.onEvent(getApplicationContext(), "CalSwitchMonth");
			aQuery.id(R.id.ll_chooseDateType).visibility(View.GONE);
			if (displayType != 1) {
				displayType = 1;
				displayWeekTitle();
			}
			break;
		case R.id.iv_menu:
			View group = findViewById(R.id.ll_chooseDateType);
			MobclickAgent.onEvent(getApplicationContext(), "CalSwitch");
			if (group.getVisibility() == View.VISIBLE) {
				group.setVisibility(View.GONE);
			} else {
				group.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_add:
			MobclickAgent.onEvent(getApplicationContext(), "CalAddCal");
			// Request code 1 is the value onActivityResult checks before refreshing.
			IntentUtils.startActivityForResult(this, AddScheduleActivity.class, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful add with request code 1 refreshes; the refresh rebuilds the local rows
		// and header for the current mode and does not call the server again.
		if ((requestCode == 1) && (resultCode == RESULT_OK)) {
			if (displayType == 1) {
				displayWeekTitle();
			} else {
				displayDayTitle();
			}
		}
	}

	private void updateWeekView(List<ScheduleServer> datas) {

	}

	/**
	 * 向Server请求周日程列表<br />
	 * @see ScheduleServer
	 * */
	private void getWeekContentFromServer(String token) {
		UserInfo userInfo = UserUtil.readUserInfo();
		
		Map<String, String> params = new HashMap<String, String>();
		// The start date is this week's Monday from DateUtils; the range, day and inputer id
		// fields are sent as strings, with the id read from the stored user info.
		params.put("evt_StartDate", DateUtils.getMondayDateTimeStrByFormat4());
		params.put("evt_Range", "21");
		params.put("evt_day", "7");
		params.put("evt_Inputerid", userInfo.getUser_Id());

		// The token goes in the secure_tokenid query parameter rather than in the posted map.
		HttpService.post2(this, "https://app.schedule-host.example/Mobile/calendar/CalendarEventsBydateRange?secure_tokenid=" + token, params,
				new HttpService.DataCallback() {
					@Override
					public void onHandle(Object result) {
						try {
							// The reply is expected to hold a result object; only a code equal to
							// the string 10000 leads to parsing its value, other codes are
							// dropped, and malformed JSON is printed and ignored.
							JSONObject resultJSON = new JSONObject(result.toString()).getJSONObject("result");
							if (resultJSON.getString("code").equals("10000")) {
								LogUtil.i(TAG, "[result - data] -> " + result.toString());
								List<ScheduleServer> datas = getSchedules(resultJSON.getString("value"));
								updateWeekView(datas);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Object result) {
					}
				});
	}
}
