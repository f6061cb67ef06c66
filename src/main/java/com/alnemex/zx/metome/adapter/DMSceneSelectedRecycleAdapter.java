/*
 * Lists scene names as strings in a RecyclerView with a checkbox per row, keeping exactly one
 * checked row at selectedPos. The selection changes only through InitDelayMsgBean events delivered
 * by the event bus, which each constructor registers with. release() must be called to unregister,
 * or the bus keeps the adapter alive and keeps calling it.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.holder.DMSceneSelectedRecycleVH;
import com.alnemex.zx.metome.refactorings.managers.messages.vo.InitDelayMsgBean;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;

import java.util.List;

public class DMSceneSelectedRecycleAdapter extends RecyclerView.Adapter<DMSceneSelectedRecycleVH> {

    private static final String TAG = DMSceneSelectedRecycleAdapter.class.getSimpleName();
    private Context mContext;
    private List<?> mDatasource;
    /**
     * Starts at 0, so the first row is checked before any event arrives.
     */
    private int selectedPos = 0;

    public DMSceneSelectedRecycleAdapter(Context context) {
        EventBusUtil.register(this);
        mContext = context;
    }

    public DMSceneSelectedRecycleAdapter(Context context, List<?> datasource) {
        EventBusUtil.register(this);
        mContext = context;
        mDatasource = datasource;
    }

    @Override
    public DMSceneSelectedRecycleVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_init_delay_msg_scene, parent, false);
        DMSceneSelectedRecycleVH viewHolder = new DMSceneSelectedRecycleVH(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DMSceneSelectedRecycleVH holder, int position) {
        // Items are expected to be Strings. A null data source, from the one-argument constructor,
        // counts as empty, so this is not reached then.
        String data = (String) mDatasource.get(position);
        holder.setItemPosition(position);
        holder.tvSceneName.setText(data);
        // Both branches set the checkbox because holders are reused, and a recycled row may still
        // be checked from its previous position.
        if (position == selectedPos) {
            holder.cbSceneSelected.setChecked(true);
        } else {
            holder.cbSceneSelected.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatasource == null ? 0 : mDatasource.size();
    }

    /**
     * Called by the bus with the posted bean; the whole list is redrawn so the previously checked
     * row is cleared along with the new one being checked.
     */
    public void onEventMainThread(InitDelayMsgBean bean) {
        this.selectedPos = bean.getPosition();
        LogUtil.e(TAG, "[" + TAG + " - onEventMainThread] postion: " + bean.getPosition());
        notifyDataSetChanged();
    }

    public void release() {
        EventBusUtil.unregister(this);
    }
}
