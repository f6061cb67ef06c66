/*
 * Shows EmotionInfo entries in a RecyclerView, one list_item_emotion row per entry with its name
 * and icon; setData swaps the list and redraws all rows.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.EmotionInfo;
import com.alnemex.zx.metome.holder.VHEmotion;

import java.util.List;

public class EmotionAdapter extends RecyclerView.Adapter<VHEmotion> {

    private Context mContext;
    private Object mAnchor;
    private List<EmotionInfo> mData;    //  数据

    public EmotionAdapter(Context context, List<EmotionInfo> data, Object anchor) {
        mContext = context;
        mData = data;
        mAnchor = anchor;
    }

    public void setData(List<EmotionInfo> datas){
        mData = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public VHEmotion onCreateViewHolder(ViewGroup parent, int viewType) {
        // One fixed layout for every row; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_emotion, parent, false);
        VHEmotion vhTag = new VHEmotion(view, mAnchor);
        return vhTag;
    }

    @Override
    public void onBindViewHolder(VHEmotion holder, int position) {
        holder.setItemPosition(position);

        EmotionInfo data = mData.get(position);
        holder.setCell(data);
        holder.setText(data.getName());
        holder.setImage(data.getIconId());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mData != null ? mData.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the slot rather than a particular emotion.
        return position;
    }

}
