/*
 * Shows a list of FinancingStatusEntity names with a check image on selected entries, kept to a
 * single selection by updateSelected. updateSelected clears the flag on every entry, marks one and
 * asks the list to redraw; getView then shows or hides each row's image from that flag.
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
import com.mitalio.zhuoxinim.entities.FinancingStatusEntity;

import java.util.ArrayList;

public class UpdateInvestmentdAdatper extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private ArrayList<FinancingStatusEntity> list = new ArrayList<FinancingStatusEntity>();
	
	public UpdateInvestmentdAdatper(Context mContext,ArrayList<FinancingStatusEntity> _list) {
		mInflater = LayoutInflater.from(mContext);
		list = _list;
	}
	
	/**
	 * index must be in 0..size-1; out of range, all flags are already cleared before get throws
	 * IndexOutOfBoundsException.
	 */
	public void updateSelected(int index){
		int size = list.size();
		for(int i = 0;i < size;i++) {
			list.get(i).setIs_selected(false);
		}
		list.get(index).setIs_selected(true);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list == null ? null : list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return list == null ? 0 : arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final FinancingStatusEntity entity = list.get(position);
		InvestmentViewHolder hodler;
		// A new row inflates the layout and keeps its views in a tagged holder; a recycled row
		// reuses that holder.
		if(convertView == null) {
			hodler = new InvestmentViewHolder();
			convertView = mInflater.inflate(R.layout.update_quota_list_item_layout, null);
			hodler.name = (TextView) convertView.findViewById(R.id.update_quota_name);
			hodler.selected_iv = (ImageView) convertView.findViewById(R.id.update_quota_iv);
			convertView.setTag(hodler);
		}else{
			hodler = (InvestmentViewHolder) convertView.getTag();
		}
		hodler.name.setText(entity.getName());
		// Visibility is set in both branches so a recycled row never keeps an old check mark.
		if(entity.isIs_selected()){
			hodler.selected_iv.setVisibility(View.VISIBLE);
		}else{
			hodler.selected_iv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class InvestmentViewHolder {
		private TextView name;
		private ImageView selected_iv;
	}

}
