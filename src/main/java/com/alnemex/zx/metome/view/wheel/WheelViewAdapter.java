package com.alnemex.zx.metome.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rows of a WheelView.
 */
public interface WheelViewAdapter {

    /**
     * Count of real rows; the blank rows from getEmptyItem are not included in it.
     */
    int getItemsCount();

    /**
     * View of row index; convertView is an old row view that may be reused, or null.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * View for the blank rows before the first and after the last row of a non-cyclic wheel;
     * null lets the wheel use an empty view.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
