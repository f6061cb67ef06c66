/*
 * Shows a calendar as a ViewPager of 1000 CalendarFragment pages. Page 500 is the current week or
 * day, and each page's distance from 500 is its offset. Each page change moves deltaWeekIndex or
 * deltaDayIndex by one step and rewrites the two header TextViews. Switching between week and day
 * mode, returning from adding a schedule, or finishing a server sync resets to page 500 and calls
 * pagerAdapter.reLoad. onReload, the adapter's reload callback, rebuilds the page list. A receiver
 * for the deleteSchedule broadcast refreshes the visible page. When the local schedule table is
 * empty, schedules are fetched from the server once a token is available.
 */
package com.alnemex.zx.metome.activity.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.Constant;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.adapter.DayFragmentAdapter;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.bean.calendar.ScheduleServer;
import com.alnemex.zx.metome.bean.calendar.Week;
import com.alnemex.zx.metome.fragment.CalendarFragment;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.ActivityControlUtil;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CalendarFragmentActivity extends CoreActivity implements Constant,
		ViewPager.OnPageChangeListener, View.OnClickListener, DayFragmentAdapter.OnReloadListener {
	protected final String TAG = CalendarFragmentActivity.class.getSimpleName();

	private ViewPager vPager = null;
	private List<Fragment> mFragments = null;
	private Fragment mFragment = null;
	private DayFragmentAdapter pagerAdapter;

	private TextView dateOneTv, dateTwoTv;
	private Calendar mCalendar;
	private OnMainActionListener mainActionListener;
	/**
	 * 1 means week and 2 means day, as set in the rb_week and rb_day branches of onClick. onReload
	 * reads it to decide which indexes each page gets.
	 */
	private int displayType = 1; // 当前显示模式，日或周，默认为周
	/**
	 * The last selected page. onCalendarSelected compares it with the newly selected page to tell
	 * a forward step from a backward one. It starts at, and is reset to, the middle page 500.
	 */
	private int curItemIndex = 500;
	private final int WEEK_OR_DAY_DEFAULT_INDEX = 0;
	/**
	 * The header's week offset from the current week. In day mode, onReload passes it as weekIndex
	 * to every page.
	 */
	private int deltaWeekIndex = WEEK_OR_DAY_DEFAULT_INDEX;// 默认
	/**
	 * The header's day offset from mCalendar, which is the base day fixed by displayDayTitle().
	 */
	private int deltaDayIndex = WEEK_OR_DAY_DEFAULT_INDEX;// 默认
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		// initView must run before initData, because displayWeekTitle writes to dateOneTv and
		// dateTwoTv, which initViewPager looks up.
		this.registerAction();
		this.initView();
		this.initData();
	}

	private void registerAction() {
		receiver = new CalendarReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("intent.action.calendar.deleteSchedule");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED. Older versions use
		// the two-argument overload without flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in registerAction during onCreate.
		this.unregisterReceiver(receiver);
		ActivityControlUtil.remove(this);
		MyApplication.leftOut(this);
	}

	private void initView() {
		aQuery = new AQuery(this);
		initTitle();
		initViewPager();
	}

	private void initTitle() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		right = (TextView) findViewById(R.id.tv_right);
		rightImage = (LinearLayout) findViewById(R.id.ll_right);

		hideRight();
		hideRightImage();
		showBackTitle();
		showTitle();
		title.setText(getString(R.string.calendar));
	}

	private void initViewPager() {
		dateOneTv = (TextView) findViewById(R.id.tv_dateOne);
		dateTwoTv = (TextView) findViewById(R.id.tv_dateTwo);

		vPager = (ViewPager) findViewById(R.id.viewPager);
		vPager.setOnPageChangeListener(this);
		mFragments = new ArrayList<Fragment>();

		// 共 1000 页，第 500 页对应当前周/日
		for (int i = 0; i < 1000; i++) {
			Bundle bundle = new Bundle();
			mFragment = new CalendarFragment();
			// i = 0 gives offset -500 and i = 999 gives 499. Because the mode starts as week, both
			// keys get the same offset here.
			int weekOrDayIndex = i - 500;

			bundle.putInt("displayType", displayType); // 日或周
			bundle.putInt("weekIndex", weekOrDayIndex);
			bundle.putInt("dayIndex", weekOrDayIndex);

			mFragment.setArguments(bundle);
			mFragments.add(mFragment);
		}

		pagerAdapter = new DayFragmentAdapter(getSupportFragmentManager(), mFragments);
		pagerAdapter.setOnReloadListener(this);
		vPager.setAdapter(pagerAdapter);
		// Starts on offset 0, which matches the initial curItemIndex of 500.
		vPager.setCurrentItem(500);
	}

	private void initData() {
		this.displayWeekTitle();
		// With no user id, the login screen opens with CLEAR_TOP. Otherwise a server sync runs
		// only when the local schedule table is empty.
		if (StringUtils.isEmpty(UserUtil.readUserInfo().getUser_Id())) {
			LogUtil.d(TAG, "[CalendarFragmentActivity - initData] userInfo is null!");
			IntentUtils.startActivityByFlag(this, LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			if (MySqliteManager.getInstance().isEmptySchedules()) {
				LogUtil.d(TAG, "[CalendarFragmentActivity - initData] schedules were empty!");
				checkTokenId();
			}
			MyApplication.getInstance().getListImageUrlEditor().putString("calendarSchedule", "").commit();
		}
	}

	private void displayWeekTitle() {
		// The first header line is built from the month and day of the week's first entry plus the
		// day of its last entry. The second line uses the first entry's year and week-of-year.
		List<Week> days = DateUtils.getWeekDays(deltaWeekIndex);
		String dateOne = String.format(getString(R.string.calendar_week_format_01), days.get(0).getMonth(),
				days.get(0).getDay(), days.get(days.size() - 1).getDay());
		String dateTwo = String.format(getString(R.string.calendar_week_format_02), days.get(0).getYear(),
				days.get(0).getWeekOfYear());
		dateOneTv.setText(dateOne);
		dateTwoTv.setText(dateTwo);
	}

	/**
	 * Recomputes the base day and stores it in mCalendar. The one-argument overload offsets from
	 * that stored base, so this must run each time day mode is entered or reset, before any
	 * paging.
	 */
	private void displayDayTitle() {
		Calendar calendar = this.getViewDayCalendar();
		mCalendar = calendar;
		String dayOfWeek = DateUtils.getChineseDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
		String dateOne = String.format(getString(R.string.calendar_day_format_01), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		String dateTwo = dayOfWeek;
		dateOneTv.setText(dateOne);
		dateTwoTv.setText(dateTwo);
	}

	private void displayDayTitle(int argDayIndex) {
		Calendar calendar = Calendar.getInstance();
		// Works on a fresh Calendar, so add() leaves mCalendar unchanged. add() rolls across month
		// ends: a base of Jan 31 with offset 1 gives Feb 1.
		calendar.setTime(mCalendar.getTime());
		calendar.add(Calendar.DATE, argDayIndex);
		String dayOfWeek = DateUtils.getChineseDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
		String dateOne = String.format(getString(R.string.calendar_day_format_01), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		String dateTwo = dayOfWeek;
		dateOneTv.setText(dateOne);
		dateTwoTv.setText(dateTwo);
	}

	/**
	 * 获取日视图绑定的 Calendar：选中的周为本周时为今天，否则为选中周内的第一天
	 */
	private Calendar getViewDayCalendar() {
		List<Week> days = DateUtils.getWeekDays(deltaWeekIndex);
		String weekOfYear = "" + DateUtils.getInstance().getWeekOfYear();

		Calendar calendar = null;
		if (weekOfYear.equals(days.get(0).getWeekOfYear())) {
			calendar = Calendar.getInstance();
		} else {
			calendar = DateUtils.string2CalendarByFormat4(days.get(0).getYearMonthDay());
		}
		return calendar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_day:
			aQuery.id(R.id.ll_chooseDateType).visibility(View.GONE);
			// Only a real mode change resets the state. Tapping the mode that is already active
			// just hides the menu.
			if (displayType != 2) {
				displayType = 2;
				curItemIndex = 500;
				deltaDayIndex = WEEK_OR_DAY_DEFAULT_INDEX;
				this.displayDayTitle();
				pagerAdapter.reLoad();
			}
			break;
		case R.id.rb_week:
			aQuery.id(R.id.ll_chooseDateType).visibility(View.GONE);
			if (displayType != 1) {
				displayType = 1;
				curItemIndex = 500;
				deltaWeekIndex = WEEK_OR_DAY_DEFAULT_INDEX;
				displayWeekTitle();
				pagerAdapter.reLoad();
			}
			break;
		case R.id.iv_menu:
			View menuView = findViewById(R.id.ll_chooseDateType);
			if (menuView.getVisibility() == View.VISIBLE) {
				menuView.setVisibility(View.GONE);
			} else {
				menuView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_add:
			// Request code 1 matches the check in onActivityResult.
			IntentUtils.startActivityForResult(this, AddScheduleActivity.class, 1);
			break;
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.ll_back:
			this.finish();
			break;
		}
	}

	/**
	 * Moves the offset by exactly one per selection, whatever the gap between pages. Going from
	 * page 500 to 501 takes deltaWeekIndex from 0 to 1. Selecting the same index leaves the offset
	 * unchanged, but the header is still redrawn.
	 */
	private void onCalendarSelected(int index) {
		LogUtil.d(TAG, "curItemIndex : " + curItemIndex + ", index : " + index + ", dayIndex : " + deltaDayIndex);
		if (displayType == 1) // 当前日期为周类型
		{
			if (curItemIndex < index) {
				deltaWeekIndex++;
			} else if (curItemIndex > index) {
				deltaWeekIndex--;
			}
			displayWeekTitle();
		} else {
			if (curItemIndex < index) {
				deltaDayIndex++;
			} else if (curItemIndex > index) {
				deltaDayIndex--;
			}
			displayDayTitle(deltaDayIndex);
		}
		curItemIndex = index;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { // 切换时调用
	}

	@Override
	public void onPageSelected(int index) { // 切换结束时调用
		this.onCalendarSelected(index);
	}

	@Override
	public void onPageScrollStateChanged(int state) { // 当页面切换状态时
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i(TAG, "[CalendarFragmentActivity - onActivityResult]");
		// Only a successful return from the AddScheduleActivity request resets the pager to offset
		// 0 in the current mode.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			curItemIndex = 500;
			if (displayType == 1) {
				deltaWeekIndex = WEEK_OR_DAY_DEFAULT_INDEX;
				displayWeekTitle();
			} else {
				deltaDayIndex = WEEK_OR_DAY_DEFAULT_INDEX;
				displayDayTitle();
			}
			LogUtil.i(TAG, "[CalendarFragmentActivity - refreshView]");
			pagerAdapter.reLoad();
		}
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		
		try {
			// Each attached fragment replaces the stored listener, so the last attached one wins.
			this.mainActionListener = (OnMainActionListener)fragment;
		} catch (Exception e) {
			throw new ClassCastException(
					"" + mainActionListener.toString() + " 必须实现OnMainActionListener");
		}
		super.onAttachFragment(fragment);
	}

	/**
	 * A single callback that carries an int action code.
	 */
	public interface OnMainActionListener {
		void onAction(int action);
	}

	/**
	 * 检查TokenId，从服务器获取日程
	 */
	private void checkTokenId() {
		this.showLoadingProgressDialog(getString(R.string.loading));
		// With no stored token, one is fetched asynchronously. The loading dialog is dismissed in
		// the failure callback here, or in the request callbacks of obtainWeekContentFromServer.
		if (StringUtils.isEmpty(UserUtil.readToken())) {
			UserUtil.obtainToken(new UserUtil.TokenCallBack() {
				@Override
				public void onSuccessful(Object result) {
					obtainWeekContentFromServer(result.toString());
				}

				@Override
				public void onFailure(Object result) {
					dismissLoadingProgressDialog();
					showMsg("访问出错，请检查网络或联系管理员！");
				}
			});
		} else {
			obtainWeekContentFromServer(UserUtil.readToken());
		}
	}

	private void obtainWeekContentFromServer(String token) {
		UserInfo userInfo = UserUtil.readUserInfo();

		Map<String, String> map = new HashMap<String, String>();
		// All parameters are sent as strings. The start date is this week's Monday, formatted by
		// DateUtils, and the inputer id comes from the stored user.
		map.put("evt_StartDate", DateUtils.getMondayDateTimeStrByFormat4());
		map.put("evt_Range", "21");
		map.put("evt_day", "7");
		map.put("evt_Inputerid", userInfo.getUser_Id());
		HttpService.post2(CalendarFragmentActivity.this,
				"http://app.calendar-host.example/Mobile/calendar/CalendarEventsBydateRange?secure_tokenid=" + token, map,
				new HttpService.DataCallback() {
					@Override
					public void onHandle(Object result) {
						dismissLoadingProgressDialog();
						JSONObject jsonObject = (JSONObject) result;
						if (HttpErrCode.isCorrect(jsonObject)) {
							// Every returned schedule is saved locally first. The pages are
							// rebuilt once, after the loop ends.
							List<ScheduleServer> schsServer = getSchedules(HttpService.getResponseValue(jsonObject));
							for (ScheduleServer ss : schsServer) {
								saveSchedule2Local(ss.getEvt_Id(), ss.getEvt_Title(), ss.getEvt_Createdate(),
										ss.getEvt_Starttime_Str(), ss.getEvt_Remindtime_Str());
							}
							pagerAdapter.reLoad();
						} else {
							showMsg(HttpErrCode.getErrorInfo(jsonObject));
						}
					}

					@Override
					public void onFailure(Object result) {
						dismissLoadingProgressDialog();
						showMsg("访问出错，请检查网络或联系管理员！");
					}
				});
	}

	/**
	 * Rebuilds all 1000 fragments for the current displayType. It returns early when the list does
	 * not exist yet or is empty.
	 */
	@Override
	public void onReload() {
		if (mFragments == null || mFragments.isEmpty()) {
			return;
		}
		mFragments.clear();
		for (int i = 0; i < 1000; i++) {
			Bundle bundle = new Bundle();
			mFragment = new CalendarFragment();
			int weekOrDayIndex = i - 500;

			bundle.putInt("displayType", displayType); // 日或周
			// In week mode each page gets its own week offset. In day mode each page gets its own
			// day offset, and all pages share deltaWeekIndex.
			if (displayType == 1) {
				bundle.putInt("weekIndex", weekOrDayIndex);
			} else {
				bundle.putInt("weekIndex", deltaWeekIndex);
				bundle.putInt("dayIndex", weekOrDayIndex);
			}

			mFragment.setArguments(bundle);
			mFragments.add(mFragment);
		}
		pagerAdapter.setPagerItems(mFragments);
		
		// Setting the adapter again and selecting page 500 puts the pager back in the middle,
		// matching curItemIndex after a reset.
		vPager.setAdapter(pagerAdapter);
		vPager.setCurrentItem(500);
	}

	class CalendarReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the currently visible page refreshes. Its fragment is found in mFragments by
			// the ViewPager's current index.
			if (intent.getAction().equals("intent.action.calendar.deleteSchedule")) {
				LogUtil.i(TAG, "[CalendarReceiver - refreshView]");
				((CalendarFragment) mFragments.get(vPager.getCurrentItem())).refreshViewData();
			}
		}
	}

}
