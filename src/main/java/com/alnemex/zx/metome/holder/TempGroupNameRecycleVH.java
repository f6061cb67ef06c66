/*
 * Holds a group-name row and reports either clicks or raw touch events with the row's stored
 * position, depending on which constructor built it. The deprecated constructor registers only a
 * click listener and the other registers only a touch listener, so each instance uses either
 * onClick or onTouch. The position comes from setItemPosition and is 0 until then.
 */
package com.alnemex.zx.metome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;
import com.alnemex.zx.metome.listener.OnRecycleItemTouchListener;

public class TempGroupNameRecycleVH extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnTouchListener{
    private static final String TAG = TempGroupNameRecycleVH.class.getSimpleName();

    public TextView tv_groupName;
    public ImageView iv_redDot;
    private OnRecycleItemClickListener itemClickListener;
    private OnRecycleItemTouchListener itemTouchListener;
    private int position;

    @Deprecated
    public TempGroupNameRecycleVH(View view, OnRecycleItemClickListener itemClickListener){
        super(view);
        this.itemClickListener = itemClickListener;
        tv_groupName = (TextView) view.findViewById(R.id.tv_groupName);
        iv_redDot = (ImageView) view.findViewById(R.id.iv_redDot);
        view.setOnClickListener(this);
    }

    /**
     * Only this constructor sets itemTouchListener, so onTouch runs only for holders built here.
     */
    public TempGroupNameRecycleVH(View view, OnRecycleItemTouchListener itemTouchListener){
        super(view);
        this.itemTouchListener = itemTouchListener;
        tv_groupName = (TextView) view.findViewById(R.id.tv_groupName);
        iv_redDot = (ImageView) view.findViewById(R.id.iv_redDot);
        view.setOnTouchListener(this);
    }

    public void setItemPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(null != itemClickListener) {
            itemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the listener's result lets it consume the event: when it returns true, the
        // view gets no further handling of that touch.
        return itemTouchListener.onItemTouch(v, event, position);
    }
}
