package com.alnemex.zx.metome.refactorings.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.bean.calendar.Schedule;
import com.alnemex.zx.metome.bean.calendar.ScheduleServer;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpPath;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.receiver.AlermReceiver;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.LoadingMessageDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the older screens (and of the retrofit/Rx ones through RxCoreActivity): the app's
 * BaseActivity plus what those screens were written against: the title bar (back, title, right,
 * right2, rightImage; ids ll_back, tv_title, tv_right, tv_right2, ll_right, looked up by each
 * screen), toasts, the loading dialog, a popup, the app preferences, and the calendar helpers that
 * keep a schedule on the server (`Mobile/calendar/addSchedule`), in the local table and as an alarm
 * (AlermReceiver). Clicks on ll_back finish the screen; subclasses handle the rest in onClick.
 */
public abstract class CoreActivity extends BaseActivity implements View.OnClickListener {
    protected Context mContext;
    protected Context context;
    protected AQuery aQuery;

    protected LinearLayout back;
    protected TextView title;
    protected TextView right;
    protected TextView right2;
    protected LinearLayout rightImage;

    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;
    protected PopupWindow popupWindow;
    protected BaseAdapter adapter;
    protected List<?> dataSource;

    private LoadingMessageDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        context = this;
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }

    /* ---------- title bar ---------- */

    /** Shows the title and sends the clicks of the title bar buttons to onClick. */
    protected void showTitle() {
        setVisible(title, true);
        View[] buttons = {back, right, right2, rightImage};
        for (View button : buttons) {
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    protected void showBackTitle() {
        setVisible(back, true);
    }

    protected void hideRight() {
        setVisible(right, false);
    }

    protected void showRight2() {
        setVisible(right2, true);
    }

    protected void hideRight2() {
        setVisible(right2, false);
    }

    protected void hideRightImage() {
        setVisible(rightImage, false);
    }

    /** Shows the right image button with the given image (on its ImageView child, else as background). */
    protected void showRightImage(int resId) {
        if (rightImage == null) {
            return;
        }
        View child = rightImage.getChildCount() > 0 ? rightImage.getChildAt(0) : null;
        if (child instanceof ImageView) {
            ((ImageView) child).setImageResource(resId);
        } else {
            rightImage.setBackgroundResource(resId);
        }
        rightImage.setVisibility(View.VISIBLE);
    }

    private void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /* ---------- messages ---------- */

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMsg(int resId) {
        showMsg(getString(resId));
    }

    protected void logMsg(String msg) {
        LogUtil.i(getClass().getSimpleName(), msg);
    }

    public void showLoadingProgressDialog() {
        showLoadingProgressDialog(getString(R.string.loading_msg_01));
    }

    public void showLoadingProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingMessageDialog.getInstance(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setLoadingGif(R.raw.loading);
        loadingDialog.show();
    }

    public void dismissLoadingProgressDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True when a user is logged in; otherwise says so and returns false. */
    protected boolean isLogedIn() {
        UserInfo userInfo = UserUtil.readUserInfo();
        if (userInfo == null || StringUtils.isEmpty(userInfo.getUser_Id())) {
            showMsg(R.string.center_not_login);
            return false;
        }
        return true;
    }

    /* ---------- popup ---------- */

    /** Shows contentView in a popup right below anchor (replacing any popup shown before). */
    protected void showPopupViewAtDown(View anchor, View contentView) {
        dismissPopupView();
        popupWindow = newPopup(contentView);
        popupWindow.showAsDropDown(anchor);
    }

    /** Shows contentView in a popup centred on parent (replacing any popup shown before). */
    protected void showPopupView(View parent, View contentView) {
        dismissPopupView();
        popupWindow = newPopup(contentView);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private PopupWindow newPopup(View contentView) {
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }

    protected void dismissPopupView() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /* ---------- calendar ---------- */

    /**
     * Sends a new schedule to the server (dates as picked, format 5-child-1) and, once the server
     * has it, stores it locally with an alarm through saveSchedule2Local.
     */
    protected void saveSchedule2Server(final String content, final String startDate, final String remindDate) {
        showLoadingProgressDialog();
        final String start = DateUtils.strFormat5Child1ToFormat4(startDate);
        final String remind = DateUtils.strFormat5Child1ToFormat4(remindDate);
        String token = UserUtil.readToken();
        if (StringUtils.isEmpty(token)) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    postSchedule(result.toString(), content, start, remind);
                }

                @Override
                public void onFailure(Object result) {
                    dismissLoadingProgressDialog();
                }
            });
        } else {
            postSchedule(token, content, start, remind);
        }
    }

    private void postSchedule(String token, final String content, final String startDate, final String remindDate) {
        Map<String, String> map = new HashMap<>();
        map.put("evt_Title", content);
        map.put("evt_Inputerid", UserUtil.readUserInfo().getUser_Id());
        map.put("evt_Starttime", startDate);
        map.put("evt_Remindtime", remindDate);
        map.put("evt_Eventdate", startDate);
        HttpService.post2(this, HttpPath.HTTP_PATH_CALENDAR_ADD_SCH + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                dismissLoadingProgressDialog();
                JSONObject json = (JSONObject) result;
                if (HttpErrCode.isCorrect(json)) {
                    List<ScheduleServer> saved = getSchedules(HttpService.getResponseValue(json));
                    int serverEvtId = saved == null || saved.isEmpty() ? 0 : saved.get(0).getEvt_Id();
                    saveSchedule2Local(serverEvtId, content, DateUtils.getCurDateTimeStrByFormat4(), startDate, remindDate);
                } else {
                    showMsg(HttpErrCode.getErrorInfo(json));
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
     * Stores a schedule (dates in format 4) in the local table and sets its reminder alarm; the
     * alarm's request code is the row's local ID.
     */
    protected void saveSchedule2Local(int serverEvtId, String content, String createDate, String startDate, String remindDate) {
        Schedule schedule = new Schedule(0, serverEvtId, createDate, startDate, startDate, remindDate, content,
                DateUtils.getYearByFormat4(startDate), DateUtils.getWeekOfYearByFormat4(startDate),
                DateUtils.getDayOfWeekByFormat4(startDate), DateUtils.getYearMonthByFormat4(startDate),
                DateUtils.getYearMonthDayByFormat4(startDate), DateUtils.getHourOfDayByFormat4(startDate));
        try {
            MySqliteManager.getInstance().insertSchedule(schedule);
            Schedule saved = MySqliteManager.getInstance().queryScheduleByCreateDate(createDate);
            if (saved != null) {
                addScheduleClock(DateUtils.string2CalendarByFormat4(remindDate), saved.getID(), saved);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The schedules of a server answer's value (a JSON array). */
    protected List<ScheduleServer> getSchedules(String value) {
        if (StringUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(value, new TypeToken<ArrayList<ScheduleServer>>() {
        }.getType());
    }

    /** Sets (or replaces) the alarm that broadcasts the schedule to AlermReceiver at the given time. */
    protected void addScheduleClock(Calendar calendar, int requestCode, Schedule schedule) {
        if (calendar == null) {
            return;
        }
        Intent intent = new Intent(this, AlermReceiver.class);
        intent.putExtra("schedule", schedule);
        PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }

    /** Cancels the alarm that addScheduleClock set with the request code. */
    protected void cancelScheduleClock(int requestCode) {
        PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, new Intent(this, AlermReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pi);
    }
}
