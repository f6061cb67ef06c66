/*
 * Supplies WheelView with one TextView per number from minValue to maxValue, with index 0 being
 * minValue. getItemText formats the number, and getItem styles a reused or new TextView around it.
 * Observers that WheelView registers are kept in a DataSetObservable.
 */
package com.alnemex.zx.metome.view.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel rows for the numbers minValue..maxValue, each printed with an optional String.format
 * pattern such as "%02d".
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private final DataSetObservable observable = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public String getItemText(int index) {
        // Index counts up from minValue: with minValue 1 and format "%02d", index 4 gives "05"; a
        // null or empty format prints the bare number.
        int value = minValue + index;
        return TextUtils.isEmpty(format) ? Integer.toString(value) : String.format(format, value);
    }

    @Override
    public int getItemsCount() {
        // Both ends are inclusive, so 0..59 gives 60 rows.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Outside the range it returns null, which WheelView replaces with a blank view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A TextView passed back for reuse is restyled rather than replaced.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Adds 8 dp of padding above and below, converted to pixels; together with the 20 sp text,
        // this sets the row height WheelView measures from a probe row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Padding rows past the ends of a non-cyclic wheel come back null here, and WheelView
        // fills them with blank views.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
