/*
 * Shows one Schedule, received as the serializable "schedule" extra, and deletes it when the user
 * asks. The server delete is sent by the server event id, using a stored or freshly obtained
 * token. Only after the server confirms does the local row go, along with its clock. The
 * deleteSchedule broadcast then lets CalendarFragmentActivity refresh its visible page, and the
 * activity finishes.
 */
package com.alnemex.zx.metome.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.calendar.Schedule;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteScheduleActivity extends CoreActivity implements View.OnClickListener {

	protected static final String TAG = DeleteScheduleActivity.class.getSimpleName();
	
	private Schedule schedule;

	private TextView tv_scheduleContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_delete);
		Intent intent = getIntent();
		if (intent.hasExtra("schedule")) {
			schedule = (Schedule)intent.getSerializableExtra("schedule");
		}
		// A missing extra or a null value finishes the activity before any view is bound.
		if (schedule == null) {
			LogUtil.e(TAG, "[DeleteScheduleActivity - onCreate] schedule is null!");
			this.finish();
		} else {
			this.initView();
		}
	}
	
	private void initView() {
		tv_scheduleContent = (TextView) findViewById(R.id.tv_scheduleContent);
		tv_scheduleContent.setText(schedule.getContent());
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and then the two local buttons are checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_deleteSchedule:
			deleteScheduleFromServer(schedule);
			break;
		case R.id.ll_cancel:
			this.finish();
			break;
		}
	}
	
	/**
	 * The local row is deleted by the local ID, which is turned into a string. The same ID cancels
	 * the reminder. The broadcast goes out before finish, so the calendar refreshes while this
	 * screen closes.
	 */
	private void deleteScheduleFromLocal(Schedule argSchedule) {
		MySqliteManager.getInstance().deleteScheduleBySchId(argSchedule.getID() + "");
		cancelScheduleClock(argSchedule.getID());
		this.showMsg("删除成功！");
		sendBroadcast(new Intent("intent.action.calendar.deleteSchedule"));
		this.finish();
	}
	
	private void deleteScheduleFromServer(final Schedule argSchedule){
		LogUtil.i(TAG, "[DeleteSchedule - deleteScheduleFromServer]");
		this.showLoadingProgressDialog();
		if (StringUtils.isEmpty(UserUtil.readToken())) {
			UserUtil.obtainToken(new UserUtil.TokenCallBack() {
				@Override
				public void onSuccessful(Object result) {
					// The server call uses getServerEvtId, while the local delete later uses
					// getID.
					doDeleteSchedule(result.toString(), argSchedule.getServerEvtId());
				}

				@Override
				public void onFailure(Object result) {
					dismissLoadingProgressDialog();
					showMsg("删除失败！");
				}
			});
		} else {
			doDeleteSchedule(UserUtil.readToken(), argSchedule.getServerEvtId());
		}
	}

	private void doDeleteSchedule(String tokenId, int evtId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Evt_Id", evtId + "");
		HttpService.post2(DeleteScheduleActivity.this,
				"http://app.calendar-host.example/Mobile/calendar/delSchedule?secure_tokenid=" + tokenId, map,
				new HttpService.DataCallback() {
					@Override
					public void onHandle(Object result) {
						dismissLoadingProgressDialog();
						JSONObject jsonObject = (JSONObject) result;
						if (HttpErrCode.isCorrect(jsonObject)) {
							// Deletes the activity's schedule field, which is the same object
							// deleteScheduleFromServer received.
							deleteScheduleFromLocal(schedule);
						} else {
							showMsg(HttpErrCode.getErrorInfo(jsonObject));
						}
					}

					@Override
					public void onFailure(Object result) {
						// A failed request only dismisses the dialog. The activity stays open and
						// the schedule is kept.
						dismissLoadingProgressDialog();
					}
				});
	}
}
