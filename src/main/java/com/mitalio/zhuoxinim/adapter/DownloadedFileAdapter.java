/*
 * Backs a list of SendFile entries for picking one file: each row shows a type icon chosen from
 * the file name, the name, size and added date, and a check mark. The selection lives in each
 * entry's is_selected flag, 1 for selected and 0 otherwise. setSelectFile clears every flag, sets
 * one and asks the list to redraw, and getView reads the flag back when it binds a row. Rows are
 * recycled through a Holder stored as the row's tag.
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
import com.mitalio.zhuoxinim.entities.FileType;
import com.mitalio.zhuoxinim.entities.SendFile;

import java.util.ArrayList;

public class DownloadedFileAdapter extends BaseAdapter {

	/**
	 * The caller's list itself, so flags set here are seen by the caller too.
	 */
	private ArrayList<SendFile> mList;
	private Context mContext;
	
	public DownloadedFileAdapter(ArrayList<SendFile> _list,Context _context){
		this.mContext = _context;
		this.mList = _list;
	}
	
	/**
	 * Keeps a single entry selected: with three entries and index 1 the flags end up 0, 1, 0. An
	 * index outside the list throws from get after all flags have already been cleared, leaving
	 * nothing selected.
	 */
	public void setSelectFile(int index){
		int lenght = mList.size();
		for(int i=0;i<lenght;i++){
			mList.get(i).is_selected = 0;
		}
		mList.get(index).is_selected = 1;
		// Makes the list call getView again for the visible rows, so their check marks follow the
		// new flags.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.download_file_list_item, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.download_file_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.download_file_image);
			holder.select_image = (ImageView) convertView.findViewById(R.id.download_select_file_image);
			holder.sizeTextView = (TextView) convertView.findViewById(R.id.download_file_size);
			holder.addDateTextView = (TextView) convertView.findViewById(R.id.download_file_add_date);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The unchecked icon is set first because a recycled row may still show the check mark of
		// the entry it displayed before.
		holder.select_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_uncheck));
		if(file.is_selected == 1){
			holder.select_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_checked));
		}
		// FileType is given only the file name, so the icon depends on the name alone; each listed
		// type maps to its own drawable.
		switch(FileType.getFileType(file.fileName)){
			case FileType.FILE_DOC:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_doc));
				break;
			case FileType.FILE_TXT:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_txt));
				break;
			case FileType.FILE_HTML:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_html));
				break;
			case FileType.FILE_MP3:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_mp3));
				break;
			case FileType.FILE_ZIP:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_zip));
				break;
			case FileType.FILE_PPT:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_ppt));
				break;
			case FileType.FILE_IMAGE:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_image));
				break;
			case FileType.FILE_PDF:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_pdf));
				break;
			case FileType.FILE_XLS:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_xls));
				break;
			case FileType.FILE_UNKNOW:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_unknow));
				break;
			case FileType.FILE_NO_FILE:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_no_file_record));
				break;
			case FileType.FILE_VIDEO:
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_video));
				break;
		}
		holder.nameTextView.setText(file.fileName);
		// Size and date are shown as stored in the entry, with no formatting here.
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
