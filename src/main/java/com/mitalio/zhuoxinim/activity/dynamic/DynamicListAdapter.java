/*
 * Feeds a list view with one row per dynamic. Rows are inflated once, and their child views are
 * cached in a Holder stored as the view's tag. Recycled rows reuse that Holder and are refilled
 * from the entity at that position.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alvotor.ui.MaskImageView;
import com.mitalio.zhuoxinim.utilities.TimeUtility;

import java.util.ArrayList;
import java.util.Date;

public class DynamicListAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy, so addData also grows the list the caller passed in.
	 */
	private ArrayList<DynamicEntity> dynamics;
    private Context context;
	public DynamicListAdapter(Context context,ArrayList<DynamicEntity> dyList) {
		super();
		this.dynamics = dyList;
        this.context = context;
	}
	/**
	 * Appends the next page to the end and refreshes the view, so rows already shown keep their
	 * positions.
	 */
	public void addData(ArrayList<DynamicEntity> dyArrayList){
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
		// A null convertView means no row is available for reuse, so one is inflated and its views
		// are looked up once; a reused row carries its Holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic, null);
			holder = new Holder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.dynamic_name);
			holder.intro = (TextView) convertView.findViewById(R.id.dynamic_intro);
			holder.imageView = (ImageView) convertView.findViewById(R.id.dynamic_image);
			holder.releaseTime = (TextView) convertView.findViewById(R.id.dynamic_release_time);
			holder.supply = (TextView) convertView.findViewById(R.id.dynamic_supply);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The row: who, what, the first picture, when, then the likes and the replies.
		DynamicEntity dynamic = dynamics.get(position);
		holder.nameTextView.setText(dynamic.cust_name);
		holder.intro.setText(dynamic.content);
		// A null or empty file list hides the image with GONE, so it takes no space; otherwise
		// only the first image's small_url is loaded. The dynamic_image view in the layout must be
		// a MaskImageView for the cast to succeed.
		boolean picture = dynamic.file != null && !dynamic.file.isEmpty();
		holder.imageView.setVisibility(picture ? View.VISIBLE : View.GONE);
		if (picture) {
			((MaskImageView) holder.imageView).SetUrl(dynamic.file.get(0).small_url);
		}
		// creation_date must be whole seconds as decimal text. For example "1500000000" times 1000
		// gives 1500000000000 ms for Date. A null or non-numeric value makes parseLong throw.
		holder.releaseTime.setText(TimeUtility.generateDateTimeString(new Date(Long.parseLong(dynamic.creation_date) * 1000)));
		// With like_count "3" and reply_count "2" the first line reads "赞 3 · 评论 2", and each
		// reply then adds a line such as "Li: hi".
		StringBuilder supply = new StringBuilder("赞 " + dynamic.like_count + " · 评论 " + dynamic.reply_count);
		// A null reply_list is treated as empty, so only the count line is shown.
		for (Reply reply : dynamic.reply_list == null ? new ArrayList<Reply>() : dynamic.reply_list) {
			supply.append("\n").append(reply.cust_name).append(": ").append(reply.reply_content);
		}
		holder.supply.setText(supply);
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
