/*
 * Shows conversations so the user can pick one, each row with an avatar, a name and a selection
 * mark. setData wraps every MyEliteTopMsg in a SelectedEliteTopMsg that starts unselected. The two
 * setSelectedItem methods set those flags and record the chosen message in _selectedTalk, which
 * getSelectedItem returns. setData does not reset _selectedTalk, so it can still hold a message
 * from an earlier list until a new selection is made.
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
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.protocol.MyEliteTopMsg;
import com.mitalio.zhuoxinim.utilities.Utils;

import java.util.ArrayList;

public class SelectedTalkListAdapter extends AlvoTorAdapter {
	private ArrayList<SelectedEliteTopMsg> data = new ArrayList<SelectedEliteTopMsg>();
	private LayoutInflater inflater;	
	private MyEliteTopMsg _selectedTalk;
	
	public SelectedTalkListAdapter(Activity activity) {
		this.inflater = LayoutInflater.from(activity);
	}

	public void setData(ArrayList<MyEliteTopMsg> talkEntityArrayList) {
		// A fresh wrapper list is built each time, so selection flags from the previous data are
		// dropped.
		data = new ArrayList<SelectedEliteTopMsg>();
		for(MyEliteTopMsg talkEntity: talkEntityArrayList){
			data.add(new SelectedEliteTopMsg(talkEntity));
		}
		notifyDataSetChanged();
	}

	/**
	 * This is a single choice: every flag is cleared before the one at position is set. position
	 * must be within the current data.
	 */
	public void setSelectedItem(int position) {
		for(SelectedEliteTopMsg selectedTalk: data) {
			selectedTalk.isSelected = false;
		}
		data.get(position).isSelected = true;
		_selectedTalk = data.get(position).talkEntity;
		notifyDataSetChanged();
	}

	/**
	 * Matches on both chat_type and from_cust_id. Every matching entry is marked, and
	 * _selectedTalk keeps the last match. If nothing matches, all flags end up cleared and
	 * _selectedTalk keeps its old value.
	 */
	public void setSelectedItem(MyEliteTopMsg topMsg) {
		for(SelectedEliteTopMsg selectedTalk: data) {
			if(selectedTalk.talkEntity.chat_type == topMsg.chat_type && 
					selectedTalk.talkEntity.from_cust_id==topMsg.from_cust_id){
				selectedTalk.isSelected = true;
				_selectedTalk = selectedTalk.talkEntity;
				// continue skips the clearing below, so a matched entry stays selected.
				continue;
			}
			selectedTalk.isSelected = false;
		}
		notifyDataSetChanged();
	}
	
	public MyEliteTopMsg getSelectedItem() {
		return _selectedTalk;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SelectedEliteTopMsg getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pick_talk_item, null);
			holder.image = (RoundAngleImageView) convertView.findViewById(R.id.talk_image);
			holder.selectedMark = (ImageView) convertView.findViewById(R.id.talk_selected_mark);
			holder.textView = (TextView) convertView.findViewById(R.id.talk_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SelectedEliteTopMsg selectedEliteTopMsg = getItem(position);
		MyEliteTopMsg topMsg = selectedEliteTopMsg.talkEntity;
		String from_icon;
		// When chat_type is 2 the avatar comes from the group module, and any other type uses the
		// personal module. The message's msg_no is passed as the last argument of the URL.
		if(topMsg.chat_type==2){
			from_icon = Utils.getAvatarUrl(ModuleType.GROUP, ""+ topMsg.from_cust_id, ImageType.IAMGE_SMALL, topMsg.msg_no);			
		}else{
			from_icon = Utils.getAvatarUrl(ModuleType.PERSONAL, ""+ topMsg.from_cust_id, ImageType.IAMGE_SMALL, topMsg.msg_no);
		}
		
		holder.image.SetUrl(from_icon);
		holder.textView.setText(topMsg.from_name);
		// The mark's selected state is set on every bind, so a recycled row never shows the
		// previous row's selection.
		holder.selectedMark.setSelected(selectedEliteTopMsg.isSelected);
		return convertView;
	}
	
	class ViewHolder {
		RoundAngleImageView image;
		TextView textView;
		ImageView selectedMark;
	}
	
	/**
	 * Keeps the selection flag next to the message, so selecting a row never changes the
	 * MyEliteTopMsg itself.
	 */
	class SelectedEliteTopMsg {
		public MyEliteTopMsg talkEntity;
		public boolean isSelected;
		
		public SelectedEliteTopMsg(MyEliteTopMsg talkEntity) {
			this.talkEntity = talkEntity;
			this.isSelected = false;
		}
		
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
	}
	
}
