/*
 * Shows the photos of one PhotoAibum in a grid, each cell a PhotoGridItem holding a micro
 * thumbnail and a checked state. The checked state comes from each PhotoItem's select flag, which
 * setSelectImage rewrites so a single photo is selected before redrawing the grid.
 */
package com.mitalio.zhuoxinim.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mitalio.zhuoxinim.choosemorepic.PhotoAibum;
import com.mitalio.zhuoxinim.choosemorepic.PhotoGridItem;
import com.mitalio.zhuoxinim.choosemorepic.PhotoItem;

public class LocalImageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the view most recently returned by getView and is overwritten on every call.
	 */
	private PhotoGridItem item;

	
	private PhotoAibum aibum;

	public LocalImageAdapter(Context context,PhotoAibum aibum){
		this.context = context;
		this.aibum = aibum;
	}
	
	public void setSelectImage(int index){
		
		// With four photos and index 2 the flags end false, false, true, false; an index out of
		// range throws after all flags are cleared.
		int len = aibum.getBitList().size();
		for(int i = 0 ; i < len; i++){
			aibum.getBitList().get(i).setSelect(false);
		}
		aibum.getBitList().get(index).setSelect(true);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return aibum.getBitList().size();
	}


	@Override
	public PhotoItem getItem(int position) {
		return aibum.getBitList().get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView ==  null){
			
			item = new PhotoGridItem(context);
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
		}else{
			
			// The cell is itself the row view, so a reused view is cast back directly instead of
			// being read from a tag.
			item = (PhotoGridItem)convertView;
		}
		
		Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),  
				aibum.getBitList().get(position).getPhotoID(),  
                MediaStore.Images.Thumbnails.MICRO_KIND, null);
		
		item.SetBitmap(bitmap);
		boolean flag = aibum.getBitList().get(position).isSelect();
		item.setChecked(flag);
		
		return item;
	}

}
