/*
 * Lets the user edit an existing Schedule received through the intent: the form is filled from it,
 * and two rows open date-time pickers on the start and remind fields. The finish button checks the
 * input and starts the save path. updateSchedule2Server gets a token, fetching one if none is
 * stored. doUpdateSchedule then posts the form, and only a correct server response leads to
 * updateSchedule2Local. That method rewrites the shared schedule field, stores it in SQLite, sets
 * a reminder and closes with RESULT_OK. A loading dialog covers the request and is dismissed when
 * it ends or the token fetch fails.
 */
package com.alnemex.zx.metome.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.bean.calendar.Schedule;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.DateTimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改日程
 */
public class EditScheduleActivity extends CoreActivity {
    private static final String TAG = EditScheduleActivity.class.getSimpleName();
    private Schedule schedule;
    private EditText contentEt;
    private TextView startDateTv, remindDateTv;
    /**
     * Set once in initData to the time the screen opened, in the Format5Child1 text form. Both
     * pickers start from this value, not from the schedule's own dates.
     */
    private String currentDateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_schedule);
        Intent intent = getIntent();
        // The schedule arrives as a Serializable extra. Without it the field stays null and the
        // check below closes the screen.
        if (intent.hasExtra("schedule")) schedule = (Schedule) intent.getSerializableExtra("schedule");
        if (intent.hasExtra("scheduleServer")) {
        }
        // Views and data are only set up when a schedule exists, because initData reads it
        // directly; otherwise the activity finishes untouched.
        if (null == schedule) {
            LogUtil.e(TAG, "[onCreate - schedule] is null!");
            finish();
        } else {
            initView();
            initData();
        }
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
        //设置数据
        title.setText(getString(R.string.schedule_edit));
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
        contentEt.setText(schedule.getContent());
        // Stored dates are in the Format4 form and are shown converted to Format5Child1. The save
        // step converts the text back before sending it.
        startDateTv.setText(DateUtils.strFormat4ToFormat5Child1(schedule.getStartDate()));
        remindDateTv.setText(DateUtils.strFormat4ToFormat5Child1(schedule.getRemindDate()));
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own ids first; only the ids below are handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_clearAllMsg:
                contentEt.setText("");
                break;
            case R.id.rl_startDate:
                // 日期选择器
                DateTimePickerDialog startDateTimeDialog = new DateTimePickerDialog(EditScheduleActivity.this, currentDateTime);
                // The dialog writes the chosen value into startDateTv, which is the text the save
                // step later reads back.
                startDateTimeDialog.dateTimePicKDialog(startDateTv);
                break;
            case R.id.rl_remindDate:
                DateTimePickerDialog remindDateTimeDialog = new DateTimePickerDialog(EditScheduleActivity.this, currentDateTime);
                remindDateTimeDialog.dateTimePicKDialog(remindDateTv);
                break;
            case R.id.tv_right2:
                String content = contentEt.getText().toString().trim();
                String startDate = startDateTv.getText().toString().trim();
                String remindDate = remindDateTv.getText().toString().trim();

                // Each check stops at the first empty field and shows a prompt, so no request is
                // sent and the schedule stays unchanged.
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
                // 同步到服务器
                updateSchedule2Server(content, DateUtils.strFormat5Child1ToFormat4(startDate), DateUtils.strFormat5Child1ToFormat4(remindDate));
                break;
        }
    }

    /**
     * Runs only after the server accepts the change. The year, week, day of week, month, day and
     * hour fields are all derived from the new start date so they stay consistent with it. The
     * remind date is used only to set the alarm.
     */
    private void updateSchedule2Local(String content, String startDate, String remindDate) {
        LogUtil.i(TAG, "[EditScheduleActivity - updateSchedule2Local]");
        schedule.setStartDate(startDate);
        schedule.setRemindDate(remindDate);
        schedule.setContent(content);
        schedule.setYear(DateUtils.getYearByFormat4(startDate));
        schedule.setWeekOfYear(DateUtils.getWeekOfYearByFormat4(startDate));
        schedule.setDayOfWeek(DateUtils.getDayOfWeekByFormat4(startDate));
        schedule.setYearMonth(DateUtils.getYearMonthByFormat4(startDate));
        schedule.setYearMonthDay(DateUtils.getYearMonthDayByFormat4(startDate));
        schedule.setHourOfDay(DateUtils.getHourOfDayByFormat4(startDate));
        MySqliteManager.getInstance().updateSchedule(schedule);
        // After the update, the row is looked up again by its create date. Its ID becomes the
        // request code passed to addScheduleClock together with the remind time.
        int requestCode = MySqliteManager.getInstance().queryScheduleByCreateDate(schedule.getCreateDate()).getID();
        Calendar calendar = DateUtils.string2CalendarByFormat4(remindDate);
        addScheduleClock(calendar, requestCode, schedule);
        showMsg("修改成功！");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The loading dialog is shown before any token work. When no token is stored, one is fetched
     * first, and a failed fetch only dismisses the dialog.
     */
    private void updateSchedule2Server(final String content, final String startDate, final String remindDate) {
        showLoadingProgressDialog();
        if (StringUtils.isEmpty(UserUtil.readToken())) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object object) {
                    doUpdateSchedule(object.toString(), content, startDate, remindDate);
                }

                @Override
                public void onFailure(Object object) {
                    dismissLoadingProgressDialog();
                }
            });
        } else {
            doUpdateSchedule(UserUtil.readToken(), content, startDate, remindDate);
        }
    }

    /**
     * The event date and start time are both sent as startDate, and the server event id becomes
     * text by string concatenation. Both callbacks dismiss the dialog. On an error response the
     * server's message is shown and nothing is stored locally.
     */
    private void doUpdateSchedule(final String tokenId, final String content, final String startDate, final String remindDate) {
        UserInfo userInfo = UserUtil.readUserInfo();
        Map<String, String> map = new HashMap<>();
        map.put("evt_Title", content);
        map.put("evt_Id", "" + schedule.getServerEvtId());
        map.put("evt_Inputerid", userInfo.getUser_Id());
        map.put("evt_Starttime", startDate);
        map.put("evt_Remindtime", remindDate);
        map.put("evt_Eventdate", startDate);
        HttpService.post2(EditScheduleActivity.this, "http://service.example/Mobile/calendar/updateSchedule?secure_tokenid=" + tokenId, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object object) {
                dismissLoadingProgressDialog();
                JSONObject json = (JSONObject) object;
                if (HttpErrCode.isCorrect(json)) {
                    updateSchedule2Local(content, startDate, remindDate);
                } else {
                    showMsg(HttpErrCode.getErrorInfo(json));
                }
            }

            @Override
            public void onFailure(Object object) {
                dismissLoadingProgressDialog();
            }
        });
    }
}
