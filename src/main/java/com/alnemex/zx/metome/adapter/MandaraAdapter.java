/*
 * Shows an array of drawable resource ids as image cells, overlaying a selection marker on the
 * cell at selectedIndex. Setting the index does not redraw, so the caller must refresh the adapter
 * for the marker to move.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnemex.zx.metome.R;

public class MandaraAdapter extends BaseAdapter {
	protected static final String TAG = MandaraAdapter.class.getSimpleName();

	/**
	 * -1 means no cell is marked, since no position equals it.
	 */
	private int selectedIndex = -1;
	private Context context = null;
	private int[] mandaraItems;

	public MandaraAdapter(Context context) {
		this.context = context;
	}

	public MandaraAdapter(Context context, int[] mandaraItems) {
		this.context = context;
		this.mandaraItems=mandaraItems;
	}

	@Override
	public int getCount() {
		// Requires the two-argument constructor; the one-argument one leaves the array null.
		return mandaraItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mandaraItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_mandara_item_new, null);
			holder = new ViewHolder();

			holder.iv_meSelected = (ImageView) convertView
					.findViewById(R.id.iv_meSelected);
			holder.iv_content = (ImageView) convertView
					.findViewById(R.id.iv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each entry is used directly as a drawable resource id.
		holder.iv_content.setImageResource(mandaraItems[position]);
		if (selectedIndex==position) {
			holder.iv_meSelected.setVisibility(View.VISIBLE);
		}else{
			holder.iv_meSelected.setVisibility(View.GONE);
		}

		return convertView;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Only stores the index; cells reflect it the next time getView runs for them.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	class ViewHolder {
		ImageView iv_meSelected;
		ImageView iv_content;
	}


}
