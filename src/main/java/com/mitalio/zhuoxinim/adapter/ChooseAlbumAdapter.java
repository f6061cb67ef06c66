/*
 * Feeds a list view with one row per PhotoAibum, showing its name, its item count in parentheses
 * and a micro thumbnail looked up through MediaStore. Rows are recycled: a new row is inflated
 * only when the list offers none to reuse, and its child views are kept in a Holder set as the
 * row's tag, so findViewById runs once per inflated row.
 */
package com.mitalio.zhuoxinim.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.choosemorepic.PhotoAibum;

import java.util.ArrayList;

public class ChooseAlbumAdapter extends BaseAdapter{

	/**
	 * The constructor replaces this empty list with the caller's list, kept by reference, so the
	 * caller's later edits show up once the adapter is told the data changed.
	 */
	private ArrayList<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
	private Context mContext;
	public ChooseAlbumAdapter(Context _Context,ArrayList<PhotoAibum> _AibumList){
		this.mContext = _Context;
		this.aibumList = _AibumList;
	}
	@Override
	public int getCount() {
		return aibumList.size();
	}

	@Override
	public PhotoAibum getItem(int position) {
		return aibumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts whenever the list before it
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PhotoAibum aibum = getItem(position);
		Holder holder = null;
		if(convertView == null){
			
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_album_list_item, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.album_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.album_first_image);
			holder.countTextView =	(TextView) convertView.findViewById(R.id.album_image_count);
			convertView.setTag(holder);
		}else{
			
			holder = (Holder) convertView.getTag();
		}
		// The value from getBitmap() is passed as the original image id; MediaStore can return
		// null when that image is gone or memory runs short, and setImageBitmap(null) then leaves
		// the view with no image.
		Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(),  
				aibumList.get(position).getBitmap(),  
                MediaStore.Images.Thumbnails.MICRO_KIND, null); 
		
		holder.imageView.setImageBitmap(bitmap);
		holder.nameTextView.setText(aibum.getName());
		// A count of 12 is shown as "(12)".
		holder.countTextView.setText("("+aibum.getCount()+")");
		return convertView;
	}

	
	class Holder{
		private TextView nameTextView;
		private ImageView imageView;
		private TextView countTextView;
	}
	
}
