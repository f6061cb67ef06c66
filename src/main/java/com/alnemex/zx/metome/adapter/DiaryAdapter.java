/*
 * Creates the holders for the diary feed. Each view type from BaseAdapter.getItemViewType picks a
 * diary layout and holder class, and BaseAdapter.onBindViewHolder then fills them. Creation also
 * records the parent in mParent, which binding reads for image widths.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.holder.VHDiary;
import com.alnemex.zx.metome.holder.VHDiaryActivityCell;
import com.alnemex.zx.metome.holder.VHDiaryLiveCell;
import com.alnemex.zx.metome.holder.VHDiaryPGCCell;
import com.alnemex.zx.metome.holder.VHDiaryPPGCCell;
import com.alnemex.zx.metome.holder.VHDiaryUGCCell;

import java.util.List;

public class DiaryAdapter extends BaseAdapter {

    public DiaryAdapter(Context context, Object anchor, List<OriUgc> data) {
        super(context, anchor, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view;

        // Must be set before binding, because BaseAdapter.onBindViewHolder subtracts from
        // mParent's width; refreshed on every creation.
        mParent = parent;

        // Example: data type 2 maps to TYPE_PGC and gets the PGC diary layout; TYPE_FORWARD and
        // TYPE_EMPTY have no case here and both reach the default.
        switch (viewType) {
            case TYPE_LIVE:
                // LIVE
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_diary_live, parent, false);
                vh = new VHDiaryLiveCell(view, mAnchor);

                VHDiaryLiveCell c = (VHDiaryLiveCell)vh;
                // Each image is first laid out at full parent width; binding sets it again,
                // narrowed by the substrahend, if the holder is a VHHomeBase.
                c.setImageLayout(parent.getWidth());
                break;
            case TYPE_PGC:
                // PGC
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_diary_pgc, parent, false);
                vh = new VHDiaryPGCCell(view, mAnchor);

                VHDiaryPGCCell cPGC = (VHDiaryPGCCell)vh;
                cPGC.setImageLayout(parent.getWidth());
                break;
            case TYPE_UGC:
                // UGC
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_diary_ugc, parent, false);
                // The UGC holder alone also receives this adapter.
                vh = new VHDiaryUGCCell(view, mAnchor, this);

                VHDiaryUGCCell cUGC = (VHDiaryUGCCell)vh;
                cUGC.setImageLayout(parent.getWidth());
                break;
            case TYPE_ACT:
                // Activity
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_diary_activity, parent, false);
                vh = new VHDiaryActivityCell(view, mAnchor);

                VHDiaryActivityCell cACT = (VHDiaryActivityCell)vh;
                cACT.setImageLayout(parent.getWidth());
                break;
            case TYPE_CRAWLER:
                // Crawler
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_diary_ppgc, parent, false);
                vh = new VHDiaryPPGCCell(view, mAnchor);

                VHDiaryPPGCCell cCRA = (VHDiaryPPGCCell)vh;
                cCRA.setImageLayout(parent.getWidth());
                break;
            default:
                // 占位
                // 如果TYPE_EMPTY了，就给它一个empty做占位图
                view = new View(mContext);
                // Full width and zero height keep an unmatched item from taking visible space
                // while it still holds its position.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                vh = new VHDiary(view, mAnchor);
                break;
        }

        return vh;
    }

}
