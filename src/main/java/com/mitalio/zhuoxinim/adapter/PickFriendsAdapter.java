/*
 * Lists friends for picking. Each row shows a name, an avatar and an icon that reflects
 * SelectedFriendEntity.isSelected. The selection state lives in the entities themselves:
 * setSelectUser changes the flag on the entry whose friend.custId matches and redraws, and
 * isSelected reads it back. setData swaps in a whole new list.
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
import com.way.client.utils.DateUtils;
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.entities.SelectedFriendEntity;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.utilities.Utils;

import java.util.ArrayList;

public class PickFriendsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<SelectedFriendEntity> list;
	private Context mContext;

	public PickFriendsAdapter(Context _mContext, ArrayList<SelectedFriendEntity> _list) {
		mInflater = LayoutInflater.from(_mContext);
		list = _list;
		mContext = _mContext;
	}

	public void setData(ArrayList<SelectedFriendEntity> _list) {
		list = _list;
		notifyDataSetChanged();
	}

	/**
	 * Only the first entry with a matching custId is changed. The list is redrawn even when no
	 * entry matches.
	 */
	public void setSelectUser(String custId, boolean is_selected) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).friend.custId.equals(custId)) {
				list.get(i).isSelected = is_selected;
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * An id that is in no entry counts as not selected.
	 */
	public boolean isSelected(String custId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).friend.custId.equals(custId)) {
				return list.get(i).isSelected;
			}
		}
		return false;
	}

	public int getCount() {
		// A null list counts as zero rows. getItem and getItemId apply the same null check.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SelectedFriendEntity contactEntity = list.get(position);
		PickFriendsViewHolder holder;
		if (convertView == null) {
			// The row is inflated only once, and its views are cached in a PickFriendsViewHolder
			// stored as the view's tag. Recycled rows read them back with getTag instead of
			// calling findViewById again.
			convertView = mInflater.inflate(R.layout.pick_friends_list_item_layout, null);
			holder = new PickFriendsViewHolder();
			holder.avatar = (RoundAngleImageView) convertView
					.findViewById(R.id.friend_avatar_iv);
			holder.seleced_friend_iv = (ImageView) convertView
					.findViewById(R.id.selected_friend_iv);
			holder.name = (TextView) convertView.findViewById(R.id.friend_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (PickFriendsViewHolder) convertView.getTag();
		}
		holder.name.setText(contactEntity.friend.custName);
		// The small personal avatar URL is built from the friend's custId, with
		// DateUtils.getHour() as the last argument.
		String url = Utils.getAvatarUrl(ModuleType.PERSONAL, "" + contactEntity.friend.custId, ImageType.IAMGE_SMALL, ""+ DateUtils.getHour());
		holder.avatar.SetUrl(url);
		// Both branches set a drawable so that a recycled row never keeps the icon from the friend
		// it showed before.
		if (contactEntity.isSelected) {
			holder.seleced_friend_iv.setImageDrawable(
					mContext.getResources().getDrawable(R.drawable.selected_user));
		} else {
			holder.seleced_friend_iv.setImageDrawable(
					mContext.getResources().getDrawable(R.drawable.not_selected_user));
		}
		return convertView;
	}
	
	private class PickFriendsViewHolder {

		private RoundAngleImageView avatar;
		private ImageView seleced_friend_iv;
		private TextView name;
		
	}

}
