/*
 * Shows users found by a search, one row per FCUserEntity with avatar, name and company. The list
 * is fixed when the adapter is built, and a null list gives zero rows through getCount and a null
 * item through getItem.
 */
package com.mitalio.zhuoxinim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.entities.FCUserEntity;
import com.mitalio.zhuoxinim.images.FixedSizeImage;

import java.util.ArrayList;

public class SearchResultUserListAdatper extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<FCUserEntity> list;
	private Context mContext;

	public SearchResultUserListAdatper(Context context, ArrayList<FCUserEntity> _list) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		list = _list;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FCUserEntity user = list.get(position);
		UserViewHodler holder;
		// The layout is inflated only for a new row, and its views are cached in a UserViewHodler
		// attached as the tag. Reused rows take the cached views from getTag.
		if (convertView == null) {
			holder = new UserViewHodler();
			convertView = mInflater.inflate(R.layout.user_list_item_layout, null);
			holder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.company = (TextView) convertView.findViewById(R.id.user_company);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHodler) convertView.getTag();
		}
		// The avatar, name and company are set on every call, because a reused row still shows the
		// previous user.
		FixedSizeImage.show(holder.avatar, 500, user.avatar);
		holder.name.setText(user.name);
		holder.company.setText(user.company);
		return convertView;
	}

	/**
	 * Holds the three views of one row so getView can skip findViewById when a row is reused.
	 */
	class UserViewHodler {
		private RoundAngleImageView avatar;
		private TextView name;
		private TextView company;
	}

}
