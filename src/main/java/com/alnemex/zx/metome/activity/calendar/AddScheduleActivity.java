/*
 * Collects a schedule's text, start date and reminder date on one form and hands them to the
 * inherited server-save path. Each of the two date rows opens a picker seeded with the time read
 * once at creation. The complete button reads the three fields back, stops at the first empty one,
 * and otherwise calls saveSchedule2Server. When the inherited flow reaches saveSchedule2Local,
 * this override confirms, returns RESULT_OK and closes, which lets the launching calendar screen
 * redraw its list.
 */
package com.alnemex.zx.metome.activity.calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.view.DateTimePickerDialog;
import com.umeng.analytics.MobclickAgent;

public class AddScheduleActivity extends CoreActivity {
	private static final String TAG = AddScheduleActivity.class.getSimpleName();

	private EditText contentEt;
	private TextView startDateTv;
	private TextView remindDateTv;
	/**
	 * Initial value for both date pickers; it stays empty until initData fills it during onCreate,
	 * after the views are bound.
	 */
	private String currentDateTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_edit_schedule);
		initView();
		initData();
	}

	private void initView() {
		aQuery = new AQuery(this);
		initTitle();
		initContentView();
	}

	private void initTitle() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		right = (TextView) findViewById(R.id.tv_right);
		right2 = (TextView) findViewById(R.id.tv_right2);
		rightImage = (LinearLayout) findViewById(R.id.ll_right);

		hideRight();
		hideRightImage();
		showBackTitle();
		showTitle();
		showRight2();

		title.setText(getString(R.string.shedule_add));
		right2.setText(getString(R.string.complete));
	}

	private void initContentView() {
		contentEt = (EditText) findViewById(R.id.et_scheduleContent);
		startDateTv = (TextView) findViewById(R.id.tv_startDate);
		remindDateTv = (TextView) findViewById(R.id.tv_remindDate);
	}

	private void initData() {
		currentDateTime = DateUtils.getCurDateTimeStrByFormat5Child1();
		LogUtil.d(TAG, "[initData - currentDateTime] " + currentDateTime);
	}

	@Override
	public void onClick(View view) {
		// The base handler runs for every click before the switch below, and the switch still runs
		// afterwards for the same view.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_clearAllMsg:
			contentEt.setText("");
			break;
		case R.id.rl_startDate:
			MobclickAgent.onEvent(getApplicationContext(), "AddSecStart");
			// Each tap builds a new dialog and hands it the TextView whose text the complete
			// button later reads back as the date to save.
			DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(this, currentDateTime);
			dateTimePicKDialog.dateTimePicKDialog(startDateTv);
			break;
		case R.id.rl_remindDate:
			MobclickAgent.onEvent(getApplicationContext(), "AddSecRemider");
			dateTimePicKDialog = new DateTimePickerDialog(this, currentDateTime);
			dateTimePicKDialog.dateTimePicKDialog(remindDateTv);
			break;
		case R.id.tv_right2:
			MobclickAgent.onEvent(getApplicationContext(), "AddCalComplete");
			// All three values are trimmed, so a field holding only spaces is checked as an empty
			// string.
			String content = contentEt.getText().toString().trim();
			String startDate = startDateTv.getText().toString().trim();
			String remindDate = remindDateTv.getText().toString().trim();
			// Checks run in form order; the first empty field shows its prompt, and the break
			// leaves the case without saving.
			if (StringUtils.isEmpty(content)) {
				showMsg("请输入日程内容！");
				break;
			}
			if (StringUtils.isEmpty(startDate)) {
				showMsg("请输入选择开始日期！");
				break;
			}
			if (StringUtils.isEmpty(remindDate)) {
				showMsg("请输入选择提醒日期！");
				break;
			}
			saveSchedule2Server(content, startDate, remindDate);
			break;
		}
	}

	@Override
	protected void saveSchedule2Local(final int serverEvtId, String content, String createDate, String startDate, String remindDate) {
		// The inherited save runs first, and setResult must come before finish so the caller's
		// onActivityResult sees RESULT_OK.
		super.saveSchedule2Local(serverEvtId, content, createDate, startDate, remindDate);

		LogUtil.i(TAG, "[AddScheduleActivity - saveSchedule2Local]");

		showMsg("保存成功！");
		setResult(RESULT_OK);
		finish();
	}
}
