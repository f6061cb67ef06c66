/*
 * Wraps one RecyclerView row and passes each tap on the whole row to the listener, together with
 * the holder's current adapter position.
 */
package com.alnemex.zx.metome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;

/**
 * Holder of the template list: binds nothing, only reports row taps to the listener.
 */
public class VHTemplate extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnRecycleItemClickListener itemClickListener;

    public VHTemplate(View itemView, OnRecycleItemClickListener listener) {
        super(itemView);
        itemClickListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The position is read at tap time, so a row that moved after binding reports where it
            // is now.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
