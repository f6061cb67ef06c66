/*
 * Binds CommentInfo entries to VHComment holders inflated from a layout id chosen by the caller,
 * filling review text, nickname, avatar and creation time for each row.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.bean.ugc.CommentInfo;
import com.alnemex.zx.metome.holder.VHComment;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<VHComment> {

    private Context mContext;
    private Object mAnchor;
    private List<CommentInfo> mData;    //  数据
    private int mLayoutId;

    /**
     * The tags parameter is the comment list, kept by reference.
     */
    public CommentsAdapter(Context context, List<CommentInfo> tags, int layoutId, Object anchor) {
        mContext = context;
        mData = tags;
        mLayoutId = layoutId;
        mAnchor = anchor;
    }

    public void setData(List<CommentInfo> datas){
        mData = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public VHComment onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same caller-supplied layout; viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        VHComment vhTag = new VHComment(view, mAnchor);
        return vhTag;
    }

    @Override
    public void onBindViewHolder(VHComment holder, int position) {
        holder.setItemPosition(position);

        CommentInfo data = mData.get(position);
        holder.setCell(data);
        holder.setText(data.getReview());
        holder.setName(data.getNickName());
        holder.setAvatar(data.getAvatar());
        holder.setTime(data.getCreateTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to index into it.
        return (mData != null ? mData.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when comments are inserted or removed above.
        return position;
    }

}
