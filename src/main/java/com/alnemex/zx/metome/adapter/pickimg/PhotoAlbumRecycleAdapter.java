/*
 * Binds a list of PhotoAlbum entries to RecyclerView rows built from item_list_dirs. Each row
 * shows a MediaStore micro thumbnail, the name with the count in brackets, and the count. The list
 * is typed List<?> and is cast to PhotoAlbum on each bind. The click listener is handed to each
 * VHPhotoAlbum when it is created.
 */
package com.alnemex.zx.metome.adapter.pickimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.showpic.PhotoAlbum;
import com.alnemex.zx.metome.holder.VHPhotoAlbum;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;

import java.util.List;

public class PhotoAlbumRecycleAdapter extends RecyclerView.Adapter<VHPhotoAlbum> {
	private List<?> mDatasource;
	private Context mContext;
	/**
	 * Only holders created after setOnItemClickListener runs receive this listener. Rows built
	 * earlier keep the value that was set at their creation.
	 */
	private OnRecycleItemClickListener onItemClickListener;

	public PhotoAlbumRecycleAdapter(Context context, List<?> datasource) {
		mContext = context;
		mDatasource = datasource;
	}

	@Override
	public VHPhotoAlbum onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dirs,parent,false);
		VHPhotoAlbum viewHolder = new VHPhotoAlbum(itemView, onItemClickListener);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(VHPhotoAlbum holder, int position) {
		PhotoAlbum photoAlbum = (PhotoAlbum) mDatasource.get(position);
		// photoAlbum.getBitmap() is passed as the MediaStore image id. The thumbnail is fetched
		// synchronously on each bind.
		Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(),
				photoAlbum.getBitmap(), MediaStore.Images.Thumbnails.MICRO_KIND, null);

		holder.setItemPosition(position);

		holder.ivDirItemImg.setImageBitmap(bitmap);

		holder.tvDirItemName.setText(photoAlbum.getName()+" ( "+
				photoAlbum.getCount()+" )");

		holder.tvDirItemCount.setText(photoAlbum.getCount());
	}

	/**
	 * Replacing the list and then calling notifyDataSetChanged rebinds every visible row. The next
	 * bind casts entries from the new list to PhotoAlbum.
	 */
	public void setData(List<?> datasource){
		mDatasource = datasource;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mDatasource.size();
	}

	public Object getItem(int position) {
		return mDatasource.get(position);
	}

	public void setOnItemClickListener(OnRecycleItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
