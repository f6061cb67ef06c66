/*
 * Holds a title and a favour label for one list row, and posts a UDetailsItemClick event carrying
 * the tapped view id and the stored row position when the favour label is tapped.
 */
package com.alnemex.zx.metome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.UDetailsItemClick;
import com.alnemex.zx.metome.utils.EventBusUtil;

public class VHUDTags extends RecyclerView.ViewHolder{
    @InjectView(R.id.ifeel_text)
    public TextView tvUgcIfeelingTitle;
    @InjectView(R.id.ifeel_like_text)
    public TextView tvUgcItemFavour;
 
    /**
     * Set by the adapter through setItemPosition; the click event reports it as the index.
     */
    private int position;

    public int getItemPosition() {
        return position;
    }

    public void setItemPosition(int position) {
        this.position = position;
    }


    public VHUDTags(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @OnClick(R.id.ifeel_like_text)
    public void onClick(View v){
        UDetailsItemClick clickEvent = new UDetailsItemClick();
        clickEvent.setViewId(v.getId());
        clickEvent.setIndex(position);
        // Only the favour label is bound to this handler, and only that id sends the built event;
        // for any other id it is dropped.
        switch (v.getId()){
            case R.id.ifeel_like_text:
                EventBusUtil.sendEvent(clickEvent);
                break;
        }
    }

}
