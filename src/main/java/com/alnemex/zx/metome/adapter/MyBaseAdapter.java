package com.alnemex.zx.metome.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that keep a context and a data source, one row per item; subclasses
 * cast the items of mDataSource to their own type.
 */
public abstract class MyBaseAdapter extends android.widget.BaseAdapter {

    protected Context context;
    protected List<?> mDataSource;

    public MyBaseAdapter(Context ctx, List<?> src) {
        context = ctx;
        // A null source becomes an empty list, so getCount and getItem never meet null.
        mDataSource = (src != null) ? src : new ArrayList<Object>();
    }

    public MyBaseAdapter(Context ctx) {
        this(ctx, null);
    }

    public void setDataSource(List<?> src) {
        // Same null rule as the constructor; the view is told to redraw right after.
        mDataSource = (src != null) ? src : new ArrayList<Object>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a property of the item, so it changes when rows move.
        return position;
    }
}
