/*
 * Builds bottom-anchored AlertDialogs that hold WheelView pickers: a single list wheel, a
 * year/month/day date wheel set, and a linked province/city pair. Each builder shows a new dialog,
 * puts its inflated layout into the window and attaches the caller's click listener to the
 * tv_complete view. The choice is then read back through getSelect, getDate or getCityCode,
 * usually from inside that listener. The dialog, the selection indexes, strTime and cityCode live
 * in fields, so one instance tracks only the dialog it built most recently, and disDialog closes
 * that one.
 */
package com.alnemex.zx.metome.view;

import android.app.AlertDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.CitysUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ViewHolder;
import com.alnemex.zx.metome.view.wheel.NumericWheelAdapter;
import com.alnemex.zx.metome.view.wheel.OnWheelChangedListener;
import com.alnemex.zx.metome.view.wheel.OnWheelScrollListener;
import com.alnemex.zx.metome.view.wheel.WheelView;
import com.alnemex.zx.metome.view.wheel.WheelViewAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/***
 * Bottom dialogs with wheels:
 * getPrompt: single wheel
 * getTime: date picker
 * getCitys: province and city
 */
public class EditorDialog {

    private WheelView wheel;
    /**
     * Rebuilt on every getPrompt call; the change listener re-sets this same object to refresh the
     * highlight.
     */
    WheelViewAdapter adapter;
    private AlertDialog alertDialog;
    private TextView complete;
    /**
     * Index of the highlighted item in getPrompt's list, returned by getSelect; reset to 0 per
     * dialog and updated on every wheel change.
     */
    private int select = 0;
    private View dateView;
    private WheelView monthView;
    private WheelView yearView;
    private WheelView dayView;
    private Date date;
    private Context context;
    private String startTime;
    /**
     * Holds year, month and day in slots 0 to 2, sliced from startTime; slots 3 to 5 stay 0.
     */
    private int[] timeInt;
    /**
     * Date text in yyyy-MM-dd form; null until a date wheel first finishes scrolling.
     */
    private String strTime;

    private LayoutInflater mInflater;
    /**
     * Captured in initWheel; the year wheel's item indexes are offsets from this value.
     */
    private int curYear;
    private int curMonth;
    private WheelViewAdapter cityAdapter;
    private WheelViewAdapter provincesAdapter;
    /**
     * Replaced on each province change; cityAdapter reads this field at call time, so reassigning
     * it swaps the visible list.
     */
    private ArrayList<String> arrCitys;
    private ArrayList<String> arrProvince;
    /**
     * Drives which city row is coloured yellow; provincesIndex does the same for the province
     * wheel.
     */
    private int cityIndex = 0;
    private int provincesIndex = 0;
    private String cityCode;

    /**
     * Shows a full-width bottom dialog with one non-cyclic wheel over arr; the chosen index is
     * read with getSelect.
     */
    public AlertDialog getPrompt(Context context, View.OnClickListener listener, final ArrayList<String> arr) {
        alertDialog = new AlertDialog.Builder(context).create();
        // show() runs before the window content is replaced, because AlertDialog installs its own
        // layout when first shown and would otherwise overwrite the custom view.
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        alertDialog.setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_editor_wheel, null);
        wheel = (WheelView) view.findViewById(R.id.dialog_wheel);
        complete = (TextView) view.findViewById(R.id.tv_complete);
        complete.setOnClickListener(listener);

        wheel.setCyclic(false);
        // Resets the index so a reused instance starts highlighting item 0 again.
        select = 0;
        // The observer methods are empty, so this adapter never reports changes; re-setting it on
        // the wheel is the only refresh path.
        adapter = new WheelViewAdapter() {
            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public int getItemsCount() {
                return arr.size();
            }

            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                // Inflates a row only when the wheel has no recycled view to hand back.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_wheel_text, null);
                }
                TextView textView = ViewHolder.get(convertView, R.id.tv_text);
                textView.setText(arr.get(index));
                // The selected row is drawn yellow and all others in the normal font colour.
                if (select == index)
                    textView.setTextColor(context.getResources().getColor(R.color.yellow));
                else
                    textView.setTextColor(context.getResources().getColor(R.color.cl_font));
                return convertView;
            }

            @Override
            public View getEmptyItem(View convertView, ViewGroup parent) {
                return null;
            }
        };
        wheel.setViewAdapter(adapter);

        // Records the new index, then re-sets the adapter so the rows are redrawn with the new
        // highlight.
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel1, int oldValue, int newValue) {
                select = newValue;
                wheel.setViewAdapter(adapter);
            }
        });

        alertDialog.getWindow().setContentView(view);
        // Full screen width and content height; this is set after the content view so it applies
        // to the shown window.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        return alertDialog;
    }

    /**
     * Shows the date picker. The context is stored because initWindow, initWheel and the day
     * adapters read the field.
     */
    public AlertDialog getTime(Context context, View.OnClickListener listener) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        this.context = context;
        alertDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        alertDialog.setCanceledOnTouchOutside(true);

        // setStartTime must run first: initWheel reads timeInt to position the wheels.
        setStartTime();
        initWindow();
        complete = (TextView) dateView.findViewById(R.id.tv_complete);
        complete.setOnClickListener(listener);

        alertDialog.getWindow().setContentView(dateView);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        return alertDialog;
    }

    /**
     * Shows the province/city picker. Province 0 and its cities are loaded first, and cityCode
     * starts as city 0's code.
     */
    public AlertDialog getCitys(Context context, View.OnClickListener listener) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        this.context = context;
        alertDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        alertDialog.setCanceledOnTouchOutside(true);

        arrProvince = new ArrayList<>();
        arrCitys = new ArrayList<>();

        View view = LayoutInflater.from(context).inflate(R.layout.wheel_date_city, null);
        final WheelView provinces = (WheelView) view.findViewById(R.id.provinces);
        final WheelView city = (WheelView) view.findViewById(R.id.city);

        // The initial lists and code come from CitysUtil for province index 0 so the city wheel is
        // filled before any scroll.
        arrProvince = CitysUtil.readProvince();
        arrCitys = CitysUtil.readCitys(0);
        cityCode = CitysUtil.getCurrentCitys(0);

        // Renders arrProvince, highlighting provincesIndex in yellow.
        provincesAdapter = new WheelViewAdapter() {
            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public int getItemsCount() {
                return arrProvince.size();
            }

            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_wheel_text, null);
                }
                TextView textView = ViewHolder.get(convertView, R.id.tv_text);
                textView.setText(arrProvince.get(index));
                if (provincesIndex == index)
                    textView.setTextColor(context.getResources().getColor(R.color.yellow));
                else
                    textView.setTextColor(context.getResources().getColor(R.color.cl_font));
                return convertView;
            }

            @Override
            public View getEmptyItem(View convertView, ViewGroup parent) {
                return null;
            }
        };
        provinces.setViewAdapter(provincesAdapter);
        // The province wheel wraps around, while the city wheel keeps its default cyclic setting.
        provinces.setCyclic(true);
        provinces.setCurrentItem(0);
        // On a province change this loads that province's cities, puts the city wheel back to item
        // 0 and resets cityCode to city 0's code.
        provinces.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                provincesIndex = newValue;
                provinces.setViewAdapter(provincesAdapter);
                arrCitys = new ArrayList<>();
                arrCitys = CitysUtil.readCitys(newValue);
                // cityAdapter is assigned further down; this listener only runs on a later scroll,
                // by which time the field is set.
                city.setViewAdapter(cityAdapter);
                city.setCurrentItem(0);
                cityCode = CitysUtil.getCurrentCitys(0);
            }
        });
        // Renders arrCitys, highlighting cityIndex in yellow.
        cityAdapter = new WheelViewAdapter() {
            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public int getItemsCount() {
                return arrCitys.size();
            }

            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_wheel_text, null);
                }
                TextView textView = ViewHolder.get(convertView, R.id.tv_text);
                textView.setText(arrCitys.get(index));
                if (cityIndex == index)
                    textView.setTextColor(context.getResources().getColor(R.color.yellow));
                else
                    textView.setTextColor(context.getResources().getColor(R.color.cl_font));
                return convertView;
            }

            @Override
            public View getEmptyItem(View convertView, ViewGroup parent) {
                return null;
            }
        };
        city.setViewAdapter(cityAdapter);
        // Keeps cityCode and cityIndex in step with the city wheel and redraws it.
        city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cityCode = CitysUtil.getCurrentCitys(newValue);
                cityIndex = newValue;
                city.setViewAdapter(cityAdapter);
                // newValue is a wheel index, so it lies inside the current arrCitys list.
                LogUtil.e("", "select:" + arrCitys.get(newValue) + ":" + cityCode);
            }
        });
        complete = (TextView) view.findViewById(R.id.tv_complete);
        complete.setOnClickListener(listener);

        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return alertDialog;
    }

    /**
     * Inflates the date layout and finds the three wheels; it needs context to be set first.
     */
    private void initWindow() {
        mInflater = LayoutInflater.from(context);
        dateView = mInflater.inflate(R.layout.wheel_date_picker, null);
        yearView = (WheelView) dateView.findViewById(R.id.year);
        monthView = (WheelView) dateView.findViewById(R.id.month);
        dayView = (WheelView) dateView.findViewById(R.id.day);
        initWheel();
    }

    /**
     * Years span curYear - 200 to curYear (201 items). Months run 1 to 12 and days run 1 to the
     * length of the current month, both shown as two digits.
     */
    private void initWheel() {
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;

        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, curYear - 200, curYear);
        yearView.setViewAdapter(numericWheelAdapter1);
        yearView.setCyclic(true);
        yearView.addScrollingListener(scrollListener);

        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthView.setViewAdapter(numericWheelAdapter2);
        monthView.setCyclic(true);
        monthView.addScrollingListener(scrollListener);

        // The first day range follows the current month; initDay narrows or widens it after each
        // scroll.
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(context, 1, getDay(curYear, curMonth), "%02d");
        dayView.setViewAdapter(numericWheelAdapter3);
        dayView.setCyclic(true);
        dayView.addScrollingListener(scrollListener);

        yearView.setCurrentItem(timeInt[0] - curYear - 1);
        // Month item index is month - 1, so March sits at item 2; the day wheel uses the same
        // offset.
        monthView.setCurrentItem(timeInt[1] - 1);
        dayView.setCurrentItem(timeInt[2] - 1);

        // Each wheel shows seven rows at a time.
        yearView.setVisibleItems(7);
        monthView.setVisibleItems(7);
        dayView.setVisibleItems(7);
    }

    /**
     * Shared by all three wheels and acts only when scrolling stops, so the day range and strTime
     * update once per gesture.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = yearView.getCurrentItem() + curYear;
            int n_month = monthView.getCurrentItem() + 1;
            // n_year is item + curYear, while strTime uses item + curYear - 200. Both differ by
            // 200, a multiple of 4, so getDay's leap test gives the same answer for either.
            initDay(n_year, n_month);
            // Year is item + curYear - 200; month and day are item + 1, zero-padded below 10. For
            // example, year item 190, month item 2 and day item 8 give (curYear - 10)-03-09.
            strTime = (yearView.getCurrentItem() + curYear - 200) + "-" + (monthView.getCurrentItem() + 1 < 10 ? "0" + (monthView.getCurrentItem() + 1) : (monthView.getCurrentItem() + 1)) + "-" + (dayView.getCurrentItem() + 1 < 10 ? "0" + (dayView.getCurrentItem() + 1) : (dayView.getCurrentItem() + 1));
        }
    };

    /**
     * Swaps in a day adapter sized for the given year and month; the day wheel's current index is
     * left as it was.
     */
    private void initDay(int arg1, int arg2) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, getDay(arg1, arg2), "%02d");
        dayView.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Treats every year divisible by 4 as leap: month 2 gives 29 for year 2004 and 28 for 2003.
     * Months 4, 6, 9 and 11, and any out-of-range month, fall to 30.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * Formats now as yyyyMMddHHmmss and slices fixed positions: digits 0 to 4 are the year, 4 to 6
     * the month and 6 to 8 the day.
     */
    private void setStartTime() {
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        startTime = df.format(date);
        LogUtil.e("", "@startTime" + startTime);
        timeInt = new int[6];
        timeInt[0] = Integer.valueOf(startTime.substring(0, 4));
        timeInt[1] = Integer.valueOf(startTime.substring(4, 6));
        timeInt[2] = Integer.valueOf(startTime.substring(6, 8));
    }

    /**
     * Index into the list passed to the last getPrompt call.
     */
    public int getSelect() {
        return select;
    }

    /**
     * Returns null if no date wheel has finished scrolling since the instance was created.
     */
    public String getDate() {
        return strTime;
    }

    /**
     * Code for the selected city, updated by both wheel listeners.
     */
    public String getCityCode(){
        return cityCode;
    }

    /**
     * Closes the most recently built dialog; before any builder has run, alertDialog is null and
     * this throws a NullPointerException.
     */
    public void disDialog() {
        alertDialog.dismiss();
    }

}
