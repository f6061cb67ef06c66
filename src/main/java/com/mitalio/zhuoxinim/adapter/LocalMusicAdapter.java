/*
 * Backs a single-choice list of SendFile entries shown as music: every row carries the same mp3
 * icon plus the entry's name, size, added date and a check mark. setSelectedItem stores the choice
 * in the entries' is_selected flags and redraws. getView reads each flag back to pick the checked
 * or unchecked icon on a recycled row.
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
import com.mitalio.zhuoxinim.entities.SendFile;

import java.util.ArrayList;

public class LocalMusicAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list, kept by reference.
	 */
	private ArrayList<SendFile> mList = new ArrayList<SendFile>();
	private Context mContext;
	
	public LocalMusicAdapter(Context _mContext,ArrayList<SendFile> _mList){
		this.mContext = _mContext;
		this.mList = _mList;
	}
	
	/**
	 * With entries A, B and C and position 2, only C is left with is_selected 1; a position
	 * outside the list throws after all flags are reset.
	 */
	public void setSelectedItem(int position){
		int lenght = mList.size();
		for(int i=0;i<lenght;i++){
			mList.get(i).is_selected = 0;
		}
		mList.get(position).is_selected = 1;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SendFile getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SendFile file = getItem(position);
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.local_music_list_item, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.file_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
			holder.select_image = (ImageView) convertView.findViewById(R.id.select_file_image);
			holder.sizeTextView = (TextView) convertView.findViewById(R.id.file_size);
			holder.addDateTextView = (TextView) convertView.findViewById(R.id.file_add_date);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Reset to unchecked before the flag is tested, since a reused row may still show another
		// entry's check mark.
		holder.select_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_uncheck));
		if(file.is_selected == 1){
			holder.select_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_checked));
		}
		holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_mp3));
		holder.nameTextView.setText(file.fileName);
		holder.sizeTextView.setText(file.fileSize);
		holder.addDateTextView.setText(file.fileAddDate);
		return convertView;
	}
	
	class Holder{
		private TextView nameTextView;
		private ImageView imageView;
		private ImageView select_image;
		private TextView sizeTextView;
		private TextView addDateTextView;
	}

}
