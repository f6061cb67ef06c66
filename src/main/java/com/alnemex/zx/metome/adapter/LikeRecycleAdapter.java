/*
 * Shows a list of like options as rows that can be ticked, with several selected at once. The
 * selected flag lives on each LikeData entry. onBindViewHolder copies it into a disabled checkbox.
 * A tap on the whole row flips the entry's flag through the checkbox and then refreshes every row.
 * Callers read the choices back through getArr.
 */
package com.alnemex.zx.metome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.base.LikeData;

import java.util.List;

/**
 * 多选 喜欢适配器
 */
public class LikeRecycleAdapter extends RecyclerView.Adapter<LikeRecycleAdapter.ViewHodler> {

    /**
     * Shared with the caller, who reads the selection from it; null shows no rows.
     */
    private List<LikeData> arr;


    public List<LikeData> getArr() {
        return arr;
    }

    public LikeRecycleAdapter() {

    }

    public LikeRecycleAdapter(List<LikeData> arr) {
        this.arr = arr;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_likes, viewGroup, false);
        ViewHodler viewHodler = new ViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(ViewHodler viewHodler, int i) {
        // The row click handler reads this index, so it must be set on each bind.
        viewHodler.setPosition(i);
        viewHodler.tvLike.setText(arr.get(i).getLike());
        viewHodler.checkbox.setChecked(arr.get(i).isSeleced());
    }


    @Override
    public int getItemCount() {
        return arr != null ? arr.size() : 0;
    }

    public void notifyData() {
        this.notifyDataSetChanged();
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_like)
        TextView tvLike;
        @InjectView(R.id.checkbox)
        CheckBox checkbox;
        @InjectView(R.id.ll_box)
        LinearLayout box;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public ViewHodler(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The checkbox is disabled and has no listener, so only a row tap changes a selection.
            checkbox.setOnClickListener(null);
            checkbox.setEnabled(false);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击整行切换选中状态
                    checkbox.setChecked(!arr.get(position).isSeleced());
                    arr.get(position).setSeleced(checkbox.isChecked());
                    // Rebinds every row so all checkboxes match the entries again.
                    notifyData();
                }
            });
        }
    }
}
