package com.mitalio.zhuoxinim.activity.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

import java.util.ArrayList;

/**
 * Adapter over the list passed in. It keeps that list by reference and does not copy it.
 */
public class DynamicListAdapter extends BaseAdapter {
	private ArrayList<DynamicEntity> dynamics;
    private Context context;
	public DynamicListAdapter(Context context,ArrayList<DynamicEntity> dyList) {
		super();
		this.dynamics = dyList;
        this.context = context;
	}
	/**
	 * Appends to the shared list, so the caller's list grows as well, then refreshes the view.
	 */
	public void addData(ArrayList<DynamicEntity> dyArrayList){
		// A null argument throws here, before the view is notified.
		dynamics.addAll(dyArrayList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public DynamicEntity getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic, null);
			holder = new Holder();
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		return convertView;
	}
	
	class Holder {
		ImageView imageView;
		TextView nameTextView;
		TextView organizationNameTextView;
		TextView intro;
		TextView releaseTime;
		ImageView logoImageView;
		TextView contactUsBtn;
		TextView companyName;
		TextView supply;
		TextView unfollowBtn;
		View layoutImage;
	}

}
