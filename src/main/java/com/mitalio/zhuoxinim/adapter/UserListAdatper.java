/*
 * Lists FriendEntity users with an avatar, name and company per row. addData appends to the
 * current list, while setData replaces the list, and both trigger a redraw. getView builds each
 * avatar URL from the user's custId and hands it to the rounded image view.
 */
package com.mitalio.zhuoxinim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.way.client.utils.DateUtils;
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.entities.FriendEntity;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.utilities.Utils;

import java.util.ArrayList;

public class UserListAdatper extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<FriendEntity> list;
	
	public UserListAdatper(Context context,ArrayList<FriendEntity> _list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		list = _list;
	}
	
	public void addData(ArrayList<FriendEntity> _list) {
		// Appends into the list passed to the constructor or to setData, so that list must not be
		// null.
		list.addAll(_list);
		notifyDataSetChanged();
	}
	
	public void setData(ArrayList<FriendEntity> _list) {
		// Replaces the reference rather than copying, so later changes to the caller's list show
		// up here.
		list = _list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHodler holder;
		FriendEntity user = list.get(position);
		// New rows inflate the layout and tag a holder with their views; recycled rows read it
		// back.
		if(convertView == null){
			holder = new UserViewHodler();
			convertView = mInflater.inflate(R.layout.user_list_item_layout, null);
			holder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.company = (TextView) convertView.findViewById(R.id.user_company);
			convertView.setTag(holder);
		}else{
			holder = (UserViewHodler) convertView.getTag();
		}
		// The URL uses the personal module, the small size and the current hour as its last
		// argument.
		String avatarUrl = Utils.getAvatarUrl(ModuleType.PERSONAL, ""+user.custId, ImageType.IAMGE_SMALL, ""+DateUtils.getHour());
		holder.avatar.SetUrl(avatarUrl);
		holder.name.setText(user.custName);
		holder.company.setText(user.companyName);
		return convertView;
	}
	
	class UserViewHodler {
		private RoundAngleImageView avatar;
		private TextView name,company;
	}

}
