/*
 * Holds the views of one album row in a RecyclerView list and reports taps on the whole row to a
 * listener together with a stored position. ButterKnife fills the annotated fields in the
 * constructor, so they stay public and their ids must match the generated injector.
 */
package com.alnemex.zx.metome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;

/**
 *相册信息的holder
 */
public class VHPhotoAlbum extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    @InjectView(R.id.iv_dir_item_img)
    public ImageView ivDirItemImg;
    @InjectView(R.id.tv_dir_item_name)
    public TextView tvDirItemName;
    @InjectView(R.id.tv_dir_item_count)
    public TextView tvDirItemCount;

    /**
     * Set by the adapter through setItemPosition when binding; a click reports this value, not a
     * position looked up at click time.
     */
    private int position;

    public int getItemPosition() {
        return position;
    }

    public void setItemPosition(int position) {
        this.position = position;
    }

    private OnRecycleItemClickListener itemClickListener;

    public VHPhotoAlbum(View itemView, OnRecycleItemClickListener listener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        itemClickListener = listener;
        itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The listener given to the constructor must be non-null, since it is called on every tap
        // of the row.
        itemClickListener.onItemClick(v, position);
    }
}
