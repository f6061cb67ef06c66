/*
 * Shows a strip of tag cells, each bound to one TagInfo and given a gap chosen from its position.
 * The first cell gets mStartGap and the other cells get mNormalGap. A negative mNormalGap becomes
 * 0 on the last cell, and also on the first cell when it is the only one.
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

public class TagBarAdapter extends RecyclerView.Adapter<VHTag> {


    private Context mContext;
    /** 数据 */
    private List<TagInfo> mTags;

    /** 项布局文件ID */
    private int mLayoutId;

    /** VHTag带的参数 */
    private Object mAnchor;

    /** 第一格的左边空隙 */
    private int mStartGap;

    /** 按钮之间空隙，负数舍弃 */
    private int mNormalGap;


    public TagBarAdapter(Context context, List<TagInfo> tags, int layoutId, Object anchor, int startGap, int normalGap) {
        mContext = context;
        mTags = tags;
        mLayoutId = layoutId;
        mAnchor = anchor;
        mStartGap = startGap;
        mNormalGap = normalGap;
    }

    /**
     * Replaces the list reference and redraws every cell; a null list gives zero items.
     */
    public void setData(List<TagInfo> datas) {
        mTags = datas;
        notifyDataSetChanged();
    }

    @Override
    public VHTag onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        // Every holder receives the same anchor object given to the constructor.
        VHTag viewHolder = new VHTag(view, mAnchor);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VHTag holder, int position) {
        // Set on every bind, so a recycled holder always carries its current position.
        holder.setItemPosition(position);

        TagInfo data = mTags.get(position);
        holder.setCell(data);
        holder.setText(data.getContent());

        // For example, with startGap 10, normalGap -1 and three tags, the gaps are 10, -1 and 0;
        // with a single tag the gap is 0, and with normalGap 4 it would be 10.
        if (position == 0) {
            if (1 == getItemCount()) {
                // 只有一个元素的情况
                if (mNormalGap < 0) {
                    holder.setGap(0);
                } else {
                    holder.setGap(mStartGap);
                }
            } else {
                // 有多个元素的情况
                holder.setGap(mStartGap);
            }
        } else if (position == getItemCount() - 1) {
            // 最后一个元素
            if (mNormalGap < 0) {
                holder.setGap(0);
            } else {
                holder.setGap(mNormalGap);
            }
        } else {
            // 其他元素
            holder.setGap(mNormalGap);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an id follows the slot rather than the tag and changes
        // when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return mTags != null ? mTags.size() : 0;
    }
}
