/*
 * Holds the views of one group-list row, looked up with findViewById in the constructor, and
 * forwards taps on the whole row to an OnRecycleItemClickListener with the position last passed to
 * setItemPosition.
 */
package com.alnemex.zx.metome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;

public class TempGroupListRecycleVH extends RecyclerView.ViewHolder implements View.OnClickListener{
    public ImageView civ_groupHead;
    public TextView tv_groupName;
    public TextView tv_groupLatestMsg;
    public ImageView iv_redDot;
    private int position;
    private OnRecycleItemClickListener itemClickListener;

    public TempGroupListRecycleVH(View view, OnRecycleItemClickListener itemClickListener){
        super(view);
        this.itemClickListener = itemClickListener;
        // findViewById returns null for an id that is absent from the layout, which leaves that
        // field null instead of failing here.
        civ_groupHead = (ImageView) view.findViewById(R.id.civ_groupHead);
        iv_redDot = (ImageView) view.findViewById(R.id.iv_redDot);
        tv_groupName = (TextView)view.findViewById(R.id.tv_groupName);
        tv_groupLatestMsg = (TextView) view.findViewById(R.id.tv_groupLatestMsg);
        view.setOnClickListener(this);
    }

    public void setItemPosition(int position){
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This call has no null check, so the listener passed to the constructor must be non-null.
        itemClickListener.onItemClick(v, position);
    }
}
