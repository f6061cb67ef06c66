/*
 * Presents QuotaEntity names as a single-choice list: updateSelectedIndex clears every entry's
 * selected flag, sets it on one and asks for a redraw. getView reads that flag to show or hide
 * each row's check image.
 */
package com.mitalio.zhuoxinim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.entities.QuotaEntity;

import java.util.ArrayList;

public class UpdateQuotaAdapter extends BaseAdapter{
	private ArrayList<QuotaEntity> list = new ArrayList<QuotaEntity>();
	private LayoutInflater mInflater;

	public UpdateQuotaAdapter(Context context,ArrayList<QuotaEntity> _list) {
		this.list = _list;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * index must lie within the list; otherwise get throws after every flag has already been
	 * cleared, leaving nothing selected.
	 */
	public void updateSelectedIndex(int index){
		int size = list.size();
		for(int i = 0;i < size;i++) {
			list.get(i).setIs_selected(false);
		}
		list.get(index).setIs_selected(true);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null list means an empty view.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		QuotaViewHolder holder;
		QuotaEntity quota = list.get(position);
		// The inflated row's views are cached in a holder set as its tag and reused when the row
		// is recycled.
		if(convertView == null){
			holder = new QuotaViewHolder();
			convertView = mInflater.inflate(R.layout.update_quota_list_item_layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.update_quota_name);
			holder.selected_iv = (ImageView) convertView.findViewById(R.id.update_quota_iv);
			convertView.setTag(holder);
		}else{
			holder = (QuotaViewHolder) convertView.getTag();
		}
		holder.name.setText(quota.getName());
		// Both branches set visibility, since a recycled row may still show the previous item's
		// mark.
		if(quota.isIs_selected()){
			holder.selected_iv.setVisibility(View.VISIBLE);
		}else{
			holder.selected_iv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	
	class QuotaViewHolder {
		private TextView name;
		private ImageView selected_iv;
	}

}
