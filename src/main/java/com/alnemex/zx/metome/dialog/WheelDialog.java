/*
 * Shows bottom-anchored picker dialogs built on WheelView through one shared instance. initWheel
 * fills a single wheel from a caller's list and reports scrolling and button presses through
 * CallBackSelect. initDateWheel builds year, month and day wheels and hands the chosen strings to
 * CallBackDate on confirm. The date path runs in a fixed order: dateWheelView finds the wheels and
 * wires the buttons, dateWheelItems fills them, initDate seeds the year, month and day fields,
 * dateWheelSeletion moves to the starting values, and wheelViewListener then keeps the fields in
 * step with scrolling. A month change rebuilds the day list from the real month length.
 */
package com.alnemex.zx.metome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 滑轮选择框
 */
public class WheelDialog {
    private static WheelDialog sInstance;
    private AlertDialog alertDialog;
    /**
     * Found by dateWheelView and set only once initDateWheel has run.
     */
    private WheelView wheelYear;
    private WheelView wheelMonth;
    private WheelView wheelDay;

    /**
     * Holds the current date choice. initDate seeds these straight from a given date string, so a
     * month written as "01" stays "01" until the wheel is scrolled. After that they hold the wheel
     * items, which have no leading zeros.
     */
    private String year;
    private String month;
    private String day;

    @InjectView(R.id.tv_cancel)
    TextView tvCancel;
    @InjectView(R.id.tv_confirm)
    TextView tvConfirm;
    @InjectView(R.id.wheel)
    WheelView wheel;

    public static synchronized WheelDialog getInstance() {
        if (sInstance == null) {
            sInstance = new WheelDialog();
        }
        // Clears tvCancel, tvConfirm and wheel on every call. initWheel binds them again;
        // initDateWheel does not use them.
        ButterKnife.reset(sInstance);
        return sInstance;
    }

    /**
     * Each call creates and shows a new dialog in alertDialog. The button listeners read that
     * field when clicked and call the callback before dismissing.
     */
    public void initWheel(Context context, List<String> listData, int seletion, String strCancel, String strConfirm, final CallBackSelect callBackSelect) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        alertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select, null);
        ButterKnife.inject(this, view);
        tvCancel.setText(strCancel);
        tvConfirm.setText(strConfirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackSelect.close();
                alertDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackSelect.confirm();
                alertDialog.dismiss();
            }
        });
        // With offset 1 the wheel's item list carries a blank row first. Listener indices
        // therefore count that row, while setSeletion takes a plain listData index.
        wheel.setOffset(1);
        wheel.setItems(listData);
        wheel.setSeletion(seletion);
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                LogUtil.e("WheelDialog", item + ":" + (selectedIndex - 1));
                // Shifts back to a listData index: picking listData.get(0) reports selectedIndex
                // 1, and the caller receives 0.
                callBackSelect.onSelected(selectedIndex - 1, item);
            }
        });
        alertDialog.getWindow().setContentView(view);
        // The window fills the screen with a transparent background, so the visible panel and its
        // position come from the inflated layout.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same as the form above, but with the fixed labels 取消 and 确认.
     */
    public void initWheel(Context context, List<String> listData, int seletion, final CallBackSelect callBackSelect) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        alertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select, null);
        ButterKnife.inject(this, view);
        tvCancel.setText("取消");
        tvConfirm.setText("确认");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackSelect.close();
                alertDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackSelect.confirm();
                alertDialog.dismiss();
            }
        });
        wheel.setOffset(1);
        wheel.setItems(listData);
        wheel.setSeletion(seletion);
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                LogUtil.e("WheelDialog", item + ":" + (selectedIndex - 1));
                callBackSelect.onSelected(selectedIndex - 1, item);
            }
        });
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 初始化一个日期框（年、月、日）
     * @param context
     * @param date 时间格式2000-01-01
     * @param callBackSelect
     */
    public void initDateWheel(Context context, String date, final CallBackDate callBackSelect) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        alertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_date, null);
        // Order matters. The wheels must be found before they are filled, and filled before
        // initDate reads their items for an empty date. They are positioned before the scroll
        // listeners that update year, month and day are attached.
        dateWheelView(view, callBackSelect);
        dateWheelItems(date);
        initDate(date);
        dateWheelSeletion(date);
        wheelViewListener();
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 初始化当前选择日期
     * @param date 2000-01-01
     */
    private void initDate(String date){
        // Without a date, each field takes the middle entry of its wheel's item list.
        if(TextUtils.isEmpty(date)){
            year = wheelYear.getItems().get(wheelYear.getItems().size()/2);
            month = wheelMonth.getItems().get(wheelMonth.getItems().size()/2);
            day = wheelDay.getItems().get(wheelDay.getItems().size()/2);
        }else {
            // A non-empty date must split into at least three parts on '-'; the parts are stored
            // as written.
            String[] dateArr = date.split("-");
            year = dateArr[0];
            month = dateArr[1];
            day = dateArr[2];
        }
    }

    /**
     * Only a month change rebuilds the day list; a year change keeps the days built for the
     * previous year.
     */
    private void wheelViewListener(){
        wheelYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                LogUtil.e("WheelDialog", "wheelYear"+item + ":" + (selectedIndex - 1));
                year = item;
            }
        });
        wheelMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                LogUtil.e("WheelDialog", "wheelMonth"+item + ":" + (selectedIndex - 1));
                month = item;
                try {
                    // Rebuilds the days from the current year field and the new month; for
                    // example, a leap year with month "2" gives 29 items. The wheel then moves to
                    // the first day, and day is reset to "1" to match.
                    wheelDay.setItems(listDay(Integer.parseInt(year), Integer.parseInt(month)));
                    wheelDay.setSeletion(0);
                    day = "1";
                    LogUtil.e("WheelDialog", "wheelMonthYES");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        wheelDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                LogUtil.e("WheelDialog", "wheelDay"+item + ":" + (selectedIndex - 1));
                day = item;
            }
        });
    }

    /**
     * Wires the buttons directly rather than through ButterKnife. A null callback is allowed, and
     * confirm passes the year, month and day fields as they stand when tapped.
     */
    private void dateWheelView(View view, final CallBackDate callBackSelect){
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBackSelect != null){
                    callBackSelect.close();
                }
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBackSelect != null){
                    callBackSelect.confirm(year, month, day);
                }
                alertDialog.dismiss();
            }
        });
        wheelYear = (WheelView) view.findViewById(R.id.wheel_year);
        wheelMonth = (WheelView) view.findViewById(R.id.wheel_month);
        wheelDay = (WheelView) view.findViewById(R.id.wheel_day);
        wheelYear.setOffset(1);
        wheelMonth.setOffset(1);
        wheelDay.setOffset(1);
    }

    /**
     * With a date, the day list uses the real length of that year and month; a ParseException from
     * the date math falls back to 31 days.
     */
    private void dateWheelItems(String date){
        if(TextUtils.isEmpty(date)){
            wheelYear.setItems(listYear());
            wheelMonth.setItems(listMonth());
            wheelDay.setItems(listDay());
        }else {
            wheelYear.setItems(listYear());
            wheelMonth.setItems(listMonth());
            String[] dateArr = date.split("-");
            try {
                wheelDay.setItems(listDay(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1])));
            } catch (ParseException e) {
                wheelDay.setItems(listDay());
                e.printStackTrace();
            }
        }
    }

    private void dateWheelSeletion(String date){
        // Without a date, each wheel is moved to index size/2 of its item list.
        if(TextUtils.isEmpty(date)){
            wheelYear.setSeletion(wheelYear.getItems().size()/2);
            wheelMonth.setSeletion(wheelMonth.getItems().size()/2);
            wheelDay.setSeletion(wheelDay.getItems().size()/2);
        }else {
            String[] dateArr = date.split("-");
            int yearSeletion = 0;
            int monthSeletion = 0;
            int daySeletion = 0;
            // Matching ignores leading zeros, so "01" matches "1"; an unmatched value falls
            // back to index 0.
            for (int i = 0; i < wheelYear.getItems().size(); i++) {
                if (dateArr[0].replaceFirst("^0+(?!$)", "").equals(wheelYear.getItems().get(i))) {
                    yearSeletion = i;
                }
            }
            for (int i = 0; i < wheelMonth.getItems().size(); i++) {
                if (dateArr[1].replaceFirst("^0+(?!$)", "").equals(wheelMonth.getItems().get(i))) {
                    monthSeletion = i;
                }
            }
            for (int i = 0; i < wheelDay.getItems().size(); i++) {
                if (dateArr[2].replaceFirst("^0+(?!$)", "").equals(wheelDay.getItems().get(i))) {
                    daySeletion = i;
                }
            }
            // getItems() holds the offset blank row first, so 1 is subtracted to get the list
            // index setSeletion takes; an unmatched 0 gives -1, which setSeletion clamps to 0.
            wheelYear.setSeletion(yearSeletion - 1);
            wheelMonth.setSeletion(monthSeletion - 1);
            wheelDay.setSeletion(daySeletion - 1);
        }
    }

    /**
     * 获取月份天数
     * @param year
     * @return
     */
    private int getMonthDay(int year, int month) throws  ParseException {
        //获取当前月第一天：
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        // Builds the first of the given month as a yyyy-MM-dd string. parse can throw
        // ParseException, which the callers catch.
        String first = year + "-" +(month >10 ? month : ("0" + month)) + "-" + "01";
        Date parse = formater.parse(first);
        Calendar c = Calendar.getInstance();
        c.setTime(parse);
        //当月一共有多少天
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DATE, -1);
        int dayMaxMonth = c.get(Calendar.DAY_OF_MONTH);
        LogUtil.e(WheelDialog.class.getName(), "当月一共" + dayMaxMonth + "天\n ");
        return dayMaxMonth;
    }

    /**
     * 生成月
     * @return
     */
    private List<String> listMonth(){
        List<String> month = new ArrayList<>();
        // The items are plain numbers without leading zeros, so dateWheelSeletion must strip
        // leading zeros before matching against them.
        for(int i = 1; i <= 12; i ++) {
            month.add(String.valueOf(i));
        }
        return month;
    }

    /**
     * 生成日
     * @return
     * @throws ParseException
     */
    private List<String> listDay(int year, int month) throws ParseException {
        List<String> day = new ArrayList<>();
        int dayMax = getMonthDay(year, month);
        for(int i = 1; i <= dayMax; i ++) {
            day.add(String.valueOf(i));
        }
        LogUtil.e("WheelDialog", "day:" + day.size());
        return day;
    }


    /**
     * A fixed 31-day list, used when no date is given or the month length cannot be computed.
     */
    private List<String> listDay(){
        List<String> day = new ArrayList<>();
        for(int i = 1; i <= 31; i ++) {
            day.add(String.valueOf(i));
        }
        return day;
    }

    /**
     * 生成1900-当年的年份
     * @return
     */
    private List<String> listYear() {
        Calendar.getInstance();
        // The current year is read in GMT+8, and the list runs from 1900 up to and including that
        // year.
        Time time = new Time("GMT+8");
        time.setToNow();
        int year = time.year;
        List<String> years = new ArrayList<>();
        for(int i = 1900; i <= year; i ++) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    /**
     * onSelected receives the listData index already shifted back by one; close and confirm run
     * before the dialog is dismissed.
     */
    public interface CallBackSelect{
        void onSelected(int selectedIndex, String item);
        void close();
        void confirm();
    }

    /**
     * confirm receives the year, month and day fields as strings, so they may carry leading zeros
     * if the wheels were not scrolled.
     */
    public interface  CallBackDate{
        void onSelected(int selectedIndex, String item);
        void close();
        void confirm(String year, String month, String day);
    }
}
