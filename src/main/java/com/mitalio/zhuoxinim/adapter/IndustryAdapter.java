/*
 * Shows an array of strings in a grid, one text cell per entry, recycling cells through a holder
 * kept in each view's tag.
 */
package com.mitalio.zhuoxinim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

public class IndustryAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this four-slot array with its argument, which may be null.
	 */
	private String[] list = new String[4];
	private LayoutInflater mInflater;
	
	public IndustryAdapter(Context mContexts, String[] _list) {
		this.list = _list;
		this.mInflater = LayoutInflater.from(mContexts);
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the grid asks for no cells and getItem and getView are
		// not reached.
		return list == null ? 0 : list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndustryViewHolder holder = null;
		if (convertView == null) {
			holder = new IndustryViewHolder();
			convertView = mInflater.inflate(R.layout.project_industry_gridview_item_layout, null);
			holder.tv = (TextView) convertView.findViewById(R.id.project_industry_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (IndustryViewHolder) convertView.getTag();
		}
		holder.tv.setText(list[position]);
		return convertView;
	}

	class IndustryViewHolder {
		private TextView tv;
	}
}
