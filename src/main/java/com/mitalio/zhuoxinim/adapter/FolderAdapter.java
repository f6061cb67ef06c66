/*
 * Lists SendFile entries from a folder with one selectable at a time. Entries with is_file 0 get
 * the folder icon and have is_file_image shown; all others get an unchecked box with is_file_image
 * hidden. A selected entry of either kind shows the checked icon in place of these.
 * setSelectedItem rewrites the is_selected flags and redraws, and getView turns them into icons on
 * recycled rows.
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

public class FolderAdapter extends BaseAdapter {

	private ArrayList<SendFile> _list = null;
	private Context _mContext;
	
	public FolderAdapter(ArrayList<SendFile> _listItems,Context mContext){
		this._list = _listItems;
		this._mContext = mContext;
	}
	
	/**
	 * Clears every is_selected flag, then sets the one at position, so exactly one entry ends up
	 * selected; a position outside the list throws after the clearing.
	 */
	public void setSelectedItem(int position){
		int lenght = _list.size();
		for(int i=0;i<lenght;i++){
			_list.get(i).is_selected = 0;
		}
		_list.get(position).is_selected = 1;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return _list.size();
	}

	@Override
	public SendFile getItem(int position) {
		return _list.get(position);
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
			convertView = LayoutInflater.from(_mContext).inflate(R.layout.file_sd_card_item, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.file_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.selected_image);
			holder.is_file_image = (ImageView) convertView.findViewById(R.id.is_file_image);
			convertView.setTag(holder);
		}else{
			
			holder = (Holder) convertView.getTag();
		}
		holder.imageView.setVisibility(View.VISIBLE);
		holder.imageView.setImageDrawable(_mContext.getResources().getDrawable(R.drawable.ic_file_uncheck));
		// Visibility is set on both branches because a reused row may come from an entry of the
		// other kind.
		if(file.is_file == 0){
			holder.is_file_image.setVisibility(View.VISIBLE);
			holder.imageView.setImageDrawable(_mContext.getResources().getDrawable(R.drawable.ic_folder));
		}else{
			holder.is_file_image.setVisibility(View.GONE);
			holder.imageView.setImageDrawable(_mContext.getResources().getDrawable(R.drawable.ic_file_uncheck));
		}
		// Tested last, so the checked icon overrides the folder or unchecked icon chosen above.
		if(file.is_selected == 1){
			holder.imageView.setImageDrawable(_mContext.getResources().getDrawable(R.drawable.ic_file_checked));
		}
		holder.nameTextView.setText(file.fileName);
		return convertView;
	}

	
	class Holder{
		
		private TextView nameTextView;
		private ImageView imageView;
		private ImageView is_file_image;
	}
}
