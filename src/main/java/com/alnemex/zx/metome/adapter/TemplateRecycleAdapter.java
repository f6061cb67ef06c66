/*
 * Creates one row from a fixed template layout for each element of the data list. Each holder is
 * handed the click listener that is held at the moment it is created.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.holder.VHTemplate;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;

import java.util.List;

public class TemplateRecycleAdapter extends RecyclerView.Adapter<VHTemplate> {

    private Context mContext;
    private List<Object> mDatasource;
    private OnRecycleItemClickListener onItemClickListener;

    /**
     * This constructor leaves the data list null, so getItemCount reports 0.
     */
    public TemplateRecycleAdapter(Context context) {
        mContext = context;
    }

    public TemplateRecycleAdapter(List<Object> datasource) {
        mDatasource = datasource;
    }

    @Override
    public VHTemplate onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a_template, parent, false);
        // The listener is read only when a holder is created, so setOnItemClickListener has to be
        // called before rows are created for them to receive it.
        VHTemplate viewHolder = new VHTemplate(itemView, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VHTemplate holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mDatasource != null ? mDatasource.size() : 0;
    }


    public void setOnItemClickListener(OnRecycleItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
