/*
 * Shows the tag entries of a detail view as rows, each with its tag text and a like count that is
 * capped at "99+".
 */
package com.alnemex.zx.metome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.UgcDetails;
import com.alnemex.zx.metome.holder.VHUDTags;

import java.util.List;

public class UDTagsRecycleAdapter extends RecyclerView.Adapter<VHUDTags> {

    /**
     * Typed as a wildcard list, but onBindViewHolder casts every element to UgcDetails.TagsEntity,
     * so any other element type throws ClassCastException on bind.
     */
    private List<?> mDatasource;

    public UDTagsRecycleAdapter(List<?> datasource) {
        mDatasource = datasource;
    }

    @Override
    public VHUDTags onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ifeel_tag_ow, parent, false);
        VHUDTags viewHolder = new VHUDTags(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VHUDTags holder, int position) {
        holder.setItemPosition(position);
        UgcDetails.TagsEntity tag = (UgcDetails.TagsEntity) mDatasource.get(position);
        holder.tvUgcIfeelingTitle.setText(tag.getTag());
        int likeCount = tag.getLikeCount();
        // For example, 100 likes show "99+", 99 likes show "99", and 0 likes show "0".
        if (likeCount > 99) {
            holder.tvUgcItemFavour.setText("99+");
        } else {
            holder.tvUgcItemFavour.setText(likeCount + "");
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size directly, so the list passed to the constructor or to setData must be
        // non-null.
        return mDatasource.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<?> datas) {
        mDatasource = datas;
        notifyDataSetChanged();
    }

}
