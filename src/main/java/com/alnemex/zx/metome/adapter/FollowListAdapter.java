/*
 * Shows TagInfo entries as VHTag rows inflated from a caller-supplied layout, binding each tag's
 * content and a spacing gap; the first row gets its own start gap, distinct from the rest.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.bean.feelinglables.TagInfo;
import com.alnemex.zx.metome.holder.VHTag;

import java.util.List;

public class FollowListAdapter extends RecyclerView.Adapter<VHTag> {

    private Context mContext;
    private Object mAnchor;
    private List<TagInfo> mTags;    //  数据
    private int mLayoutId;

    /**
     * Both gaps are passed unchanged to VHTag.setGap.
     */
    private int mStartGap;
    private int mNormalGap;

    public FollowListAdapter(Context context, List<TagInfo> tags, int layoutId, Object anchor, int startGap, int normalGap) {
        mContext = context;
        mTags = tags;
        mLayoutId = layoutId;
        mAnchor = anchor;
        mStartGap = startGap;
        mNormalGap = normalGap;
    }

    public void setData(List<TagInfo> datas){
        mTags = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public VHTag onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        VHTag vhTag = new VHTag(view, mAnchor);
        return vhTag;
    }

    @Override
    public void onBindViewHolder(VHTag holder, int position) {
        holder.setItemPosition(position);

        TagInfo data = mTags.get(position);
        holder.setCell(data);
        holder.setText(data.getContent());

        // Example: with startGap 24 and normalGap 8, row 0 gets 24 and each later row 8; the else
        // branch also resets a recycled holder that last showed row 0.
        if (position == 0) {
            holder.setGap(mStartGap);
        } else {
            holder.setGap(mNormalGap);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mTags != null ? mTags.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when tags are inserted or removed.
        return position;
    }

}
