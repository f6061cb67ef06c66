package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Check list of hobbies: one row per name with a check box. The checked state of each position
 * is kept in a static map that the screen reads (and toggles on row taps) through getIsSelected;
 * each new adapter resets it to the given checked positions.
 */
public class MyAdapter extends MyBaseAdapter {

    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    private LayoutInflater inflater;

    public MyAdapter(ArrayList<String> list, ArrayList<Integer> checked, Context context) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        // The map is static and shared by all instances, so a new adapter replaces the state the
        // screen reads; positions from an earlier list do not carry over.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            // Every position gets an entry, false unless listed in checked. A null checked list
            // leaves all rows unchecked.
            isSelected.put(i, checked != null && checked.contains(i));
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row takes its layout params from parent but is not attached; the list adds it
            // itself.
            convertView = inflater.inflate(R.layout.list_item_like_check, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText((String) mDataSource.get(position));
        // A position with no entry, as when the list grew after construction, shows unchecked
        // instead of unboxing null.
        Boolean checked = isSelected.get(position);
        holder.cb.setChecked(checked != null && checked);
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv;
        public CheckBox cb;
    }
}
