/*
 * Feeds an adapter view with group-talk participants, each shown as an avatar with a name and an
 * optional delete mark. When the join status is 2, addDel appends extra entries after the real
 * participants: one for a non-creator and two for the creator. getView treats entries with cust_id
 * 0 as those extras and draws them as add and delete buttons. The constructor and setData run
 * addDel on the list they are given, so the caller's list gains these entries too. addData inserts
 * ahead of the trailing extras, and setDeleteMode switches the delete overlay and redraws.
 */
package com.mitalio.zhuoxinim.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.adapter.AlvoTorAdapter;
import com.alnemex.zx.metome.R;
import com.way.client.utils.DateUtils;
import com.way.client.utils.RoundAngleImageView;
import com.way.model.GroupTalkParticipant;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.talk.TalkDetailViewHolder;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class ParticipantAdapter extends AlvoTorAdapter {
	public List<GroupTalkParticipant> participants = new ArrayList<GroupTalkParticipant>();
	private LayoutInflater inflate;
	private boolean _isDeleteMode = false;
	private boolean _isCreator = false;
	private int _joinStatus;

	/**
	 * The flags are stored before addDel runs because addDel reads _isCreator and _joinStatus to
	 * decide how many extra entries to append.
	 */
	public ParticipantAdapter(Activity activity, List<GroupTalkParticipant> data, boolean isCreator, int joinStatus) {
		this.inflate = LayoutInflater.from(activity);
		this._isCreator = isCreator;
		this._joinStatus = joinStatus;
		this.participants = data;
		addDel();
	}

	/**
	 * The returned size includes the appended extras. For example, a creator with join status 2
	 * and 5 participants gets 7.
	 */
	public int setData(List<GroupTalkParticipant> data) {
		participants = data;
		addDel();
		notifyDataSetInvalidated();
		return participants.size();
	}

	/**
	 * Inserts without calling addDel, so new entries land before any placeholders already in the
	 * list.
	 */
	public void addData(List<GroupTalkParticipant> data) {
		int index = participants.size();
		// Walks back over trailing cust_id 0 entries. For [A, B, p, p], index goes from 4 to 3 to
		// 2 and stops at B, so the new data goes in at 2 and gives [A, B, new..., p, p].
		while (index > 0 && participants.get(index - 1).cust_id == 0) {
			index--;
		}
		participants.addAll(index, data);
		notifyDataSetInvalidated();
	}

	// appends empty placeholder entries (cust_id 0) used for the add/delete buttons
	private void addDel() {
		// The two checks are independent, so a creator with status 2 gets two entries and a
		// non-creator gets one. Any other status adds none.
		if (_isCreator && _joinStatus == 2) {
			GroupTalkParticipant participant = new GroupTalkParticipant();
			participants.add(participant);
		}
		if (_joinStatus == 2) {
			GroupTalkParticipant participant = new GroupTalkParticipant();
			participants.add(participant);
		}
	}

	@Override
	public int getCount() {
		return participants.size();
	}

	@Override
	public GroupTalkParticipant getItem(int position) {
		return participants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TalkDetailViewHolder holder = null;
		if (convertView == null) {
			holder = new TalkDetailViewHolder();
			convertView = this.inflate.inflate(R.layout.friend_info_for_talk_detail, null);
			holder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_mark);
			convertView.setTag(holder);
		} else {
			holder = (TalkDetailViewHolder) convertView.getTag();
		}
		GroupTalkParticipant participantEntity = participants.get(position);
		// The name and avatar are reset first because convertView may be a recycled row that still
		// shows another participant.
		holder.name.setText("");
		holder.avatar.SetSrc(R.drawable.default_avatar);
		if (participantEntity.cust_id == 0) {
			if (_isCreator) {
				// For the creator the last extra is the delete button and the one before it is the
				// add button. With size 7, position 6 shows icon_delete and position 5 shows
				// icon_add.
				if (position == participants.size() - 1) {
					holder.avatar.SetSrc(R.drawable.icon_delete);
				} else if (position == participants.size() - 2) {
					holder.avatar.SetSrc(R.drawable.icon_add);
				} else if (position == participants.size() - 1) {
					holder.avatar.SetSrc(R.drawable.icon_add);
				}
			} else {
				// A non-creator has a single extra at the end, drawn as the add button.
				if (position == participants.size() - 1) {
					holder.avatar.SetSrc(R.drawable.icon_add);
				}
			}
		} else {
			holder.name.setText(participantEntity.name);
			String url;
			//显示自己头像
			if (ZhuoXinImApplication.getCustId().equals(""+participantEntity.cust_id)){
				url= ZhuoXinImApplication.config.getUserAvatar();
			}else{
				url = Utils.getAvatarUrl(ModuleType.PERSONAL, "" + participantEntity.cust_id, ImageType.IAMGE_SMALL, ""+ DateUtils.getMinute());
			}

			// The URL is always kept on the holder, but it is loaded into the view here only if
			// holder.is_load is already true. This adapter never sets is_load.
			holder.avatar_url = url;
			if (holder.is_load) {
				holder.avatar.SetUrl(url);
			}
		}
		
		// In delete mode the extra entries hide both avatar and mark, and the current user's own
		// row hides its mark. Only other participants show a delete mark.
		if (_isDeleteMode) {
			holder.deleteMark.setVisibility(View.VISIBLE);
			if (participantEntity.cust_id == 0) {
				holder.avatar.setVisibility(View.INVISIBLE);
				holder.deleteMark.setVisibility(View.INVISIBLE);
			}
			
			if(ZhuoXinImApplication.getCustId().equals(""+participantEntity.cust_id)){
				holder.deleteMark.setVisibility(View.INVISIBLE);
			}
		} else {
			// The avatar is made visible again because a recycled row may have been hidden by
			// delete mode.
			holder.avatar.setVisibility(View.VISIBLE);
			holder.deleteMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public boolean isDeleteMode() {
		return _isDeleteMode;
	}
	
	public void setDeleteMode(boolean isDeleteMode) {
		this._isDeleteMode = isDeleteMode;
		// notifyDataSetChanged redraws the visible rows so the mark overlay appears or disappears
		// at once.
		notifyDataSetChanged();
	}
}
