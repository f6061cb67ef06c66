/*
 * Backs a pinned-header list of friends grouped under index characters. Each row shows a name, an
 * avatar and a selection mark. setData supplies a map from character to friends and the ordered
 * list of characters. Sections follow that list's order, while getSectionCount uses the map size,
 * so both must hold the same characters. In the flat position space each section takes one header
 * row followed by its friends. getSelection and getUserItem use that layout to convert between a
 * character or flat position and a friend.
 */
package com.mitalio.zhuoxinim.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.ui.RoundedImageView;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.entities.FriendEntity;
import com.mitalio.zhuoxinim.entities.SelectedFriendEntity;
import com.mitalio.zhuoxinim.views.PinnedHeaderListSectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedFirstCharacterIndexUserAdapter extends
		PinnedHeaderListSectionedBaseAdapter {
	public ArrayList<Character> indexs = new ArrayList<Character>();
	private HashMap<Character, ArrayList<SelectedFriendEntity>> _groupedUsers = new HashMap<Character, ArrayList<SelectedFriendEntity>>();
	
	/**
	 * The arguments are not used. The adapter stays empty until setData supplies the grouped
	 * friends and their index characters.
	 */
	public SelectedFirstCharacterIndexUserAdapter(Activity activity, ArrayList<FriendEntity> users,
			int width) {
	}
	
	public void setData(HashMap<Character, ArrayList<SelectedFriendEntity>> _groupedUsers,
			ArrayList<Character> indexs) {
		this._groupedUsers = _groupedUsers;
		this.indexs = indexs;
		notifyDataSetChanged();
	}

	@Override
	public SelectedFriendEntity getItem(int section, int position) {
		// The section number selects a character from indexs, and that character selects a list
		// from the map. Every character in indexs must therefore have an entry in the map.
		return _groupedUsers.get(indexs.get(section)).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Every item gets id 0.
		return 0;
	}

	@Override
	public int getSectionCount() {
		// This count comes from the map, while the other lookups go through indexs. The two have
		// to agree.
		return _groupedUsers.size();
	}

	@Override
	public int getCountForSection(int section) {
		return _groupedUsers.get(indexs.get(section)).size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.selected_user_list_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.college = (TextView) convertView
					.findViewById(R.id.user_college);
			holder.avatar = (RoundedImageView) convertView
					.findViewById(R.id.avatar);
			holder.mark = convertView.findViewById(R.id.selected_mark);
			convertView.setTag(holder);
		} else {
			holder =  (ViewHolder) convertView.getTag();
		}
		SelectedFriendEntity userInfo = _groupedUsers.get(indexs.get(section)).get(position);
		holder.name.setText(userInfo.friend.custName);
		// The default avatar is set before SetUrl so that a recycled row does not briefly show the
		// previous friend's picture.
		holder.avatar.setImageResource(R.drawable.default_avatar);
		// The mark's selected state follows the entity's isSelected flag, so the layout can show a
		// different look for selected friends.
		holder.mark.setSelected(userInfo.isSelected);
		holder.avatar.SetUrl(userInfo.friend.avatar);
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout;
		// The header layout is inflated only when no view is given to reuse. Either way its text
		// is set to the section's index character.
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) parent
					.getContext()
					.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(
					R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		((TextView) layout.findViewById(R.id.textItem))
				.setText(indexs.get(section).toString());

		return layout;
	}

	/**
	 * 返回索引字符对应分组起始处（含标题行）的位置，未找到时返回0
	 */
	public int getSelection(String c) {
		// Each earlier section adds its size plus one for its header. With indexs [A, B] and 3
		// friends under A, asking for "B" returns 4, the position of B's header.
		int total = 0;
		for (Character index : indexs) {
			// Only the first character of c is compared, so c must not be empty.
			if (c.charAt(0) == index)
				return total;
			total += _groupedUsers.get(index).size() + 1;
		}
		// An unknown character gives 0, the same position as the first header.
		return 0;
	}

	/**
	 * Maps a flat position back to a friend. With 3 friends under A, position 0 gives null because
	 * it is A's header, 1 to 3 give A's friends 0 to 2, 4 gives null because it is B's header, and
	 * 5 gives B's first friend.
	 */
	public SelectedFriendEntity getUserItem(int position) {
		int index = position;
		for (Character day_of_week : indexs) {
			if (_groupedUsers.get(day_of_week).size() >= index) {
				ArrayList<SelectedFriendEntity> users = _groupedUsers
						.get(day_of_week);
				// A remaining index of 0 falls on a section header, so no friend is returned.
				return index > 0 ? users.get(index - 1) : null;
			}
			index = index - _groupedUsers.get(day_of_week).size() - 1;
		}

		// A position past the last section also gives null.
		return null;
	}
	public ArrayList<Character> getIndexs(){
		return indexs;
	}
	public class ViewHolder {
		TextView name, userPosition, college;
		public View mark;
		RoundedImageView avatar;
	}
}
