/*
 * Lists labels as a vertical timeline, where each row shows the tag text, the like count, an
 * optional avatar and an optional content block. getItemViewType sorts rows by position into only,
 * first, last or middle. The ViewHolder constructor uses that type to remove the timeline's start
 * line, end line or both, once per holder. RecyclerView reuses a holder only for positions of the
 * same type, so binding never has to restore those lines. Binding resets the marker, texts, avatar
 * and content visibility every time.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.feelinglables.UgcDetailLable;
import com.alnemex.zx.metome.utils.FrescoUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.view.PhotoView;
import com.vipul.hp_hp.timelineview.TimelineView;

import java.util.List;

public class UgcDetailLablesAdapter extends RecyclerView.Adapter<UgcDetailLablesAdapter.ViewHolder> {

    /**
     * Public and replaced by setData; getItemCount treats null as empty, but getItemViewType and
     * onBindViewHolder index into it directly.
     */
    public List<UgcDetailLable> lablesList;
    private Context mContext;
    private static final int MAX_LIKE_COUNT = 99;


    public UgcDetailLablesAdapter(Context context, List<UgcDetailLable> lablesList) {
        mContext = context;
        this.lablesList = lablesList;
    }

    public void setData(List<UgcDetailLable> datas) {
        lablesList = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hot_lable, parent, false);
        // The view type is passed on so the holder can trim its timeline lines when it is built.
        ViewHolder viewHolder = new ViewHolder(view,viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The marker is set again on every bind.
        holder.timeLineView.setMarker(mContext.getDrawable(R.mipmap.circle));
        String avatar = lablesList.get(position).getAvatar();
        int cid = lablesList.get(position).getCid();
        String content = lablesList.get(position).getContent();
        int likesCount = lablesList.get(position).getLikesCount();
        String nickName = lablesList.get(position).getNickName();
        String tag = lablesList.get(position).getTag();
        int tid = lablesList.get(position).getTid();
        int type = lablesList.get(position).getType();
        int uid = lablesList.get(position).getUid();
        holder.hotIfeelText.setText(tag);
        holder.hotIfeelLikeNum.setText(likesCount + "");
        // Avatar is set when non-null; a null value clears the image left by a recycled holder.
        if (avatar != null) {
            // Installs a round drawee hierarchy built from the default avatar resource before
            // loading the avatar URI.
            holder.hotUgcUserAvatar.setHierarchy(FrescoUtils.createRoundImage(holder.hotUgcUserAvatar.getResources(), R.mipmap.ic_common_avatar_m));
            holder.hotUgcUserAvatar.setImageURI((Uri.parse(avatar)));
        } else {
            holder.hotUgcUserAvatar.setImageURI((Uri) null);
        }


        // Content that is null or empty hides the container.
        if (content != null) {
            if (!StringUtils.isEmpty(content)) {
                holder.hotUgcContainer.setVisibility(View.VISIBLE);
                holder.hotFeelingContent.setText(content);
            } else {
                holder.hotUgcContainer.setVisibility(View.GONE);
            }
        } else {
            holder.hotUgcContainer.setVisibility(View.GONE);
        }


    }

    /**
     * For example, a one-item list gives 0x10 for that item, and a three-item list gives 0x4, 0
     * and 0x8. The maxIndex check has to come first, or a single item would be typed as first.
     */
    @Override
    public int getItemViewType(int position) {
        // Called only for existing positions, so the list holds at least one item here and
        // maxIndex is at least 0.
        int maxIndex = lablesList.size() - 1;
        if (maxIndex == 0) {
            return 0x10;
        }
        if (position == 0) {
            return 0x4;
        } else if (position == maxIndex) {
            return 0x8;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they follow the slot rather than the label.
        return position;
    }

    @Override
    public int getItemCount() {
        return lablesList != null ? lablesList.size() : 0;
    }


    /**
     * Declared static, so it cannot reach adapter fields; everything it needs arrives through the
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.hot_time_line)
        TimelineView timeLineView;
        @InjectView(R.id.hot_ifeel_text)
        TextView hotIfeelText;
        @InjectView(R.id.hot_ifeel_like_num)
        TextView hotIfeelLikeNum;
        @InjectView(R.id.hot_ugc_container)
        RelativeLayout hotUgcContainer;
        @InjectView(R.id.hot_ugc_user_avatar)
        PhotoView hotUgcUserAvatar;
        @InjectView(R.id.hot_feeling_content)
        TextView hotFeelingContent;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Type 0x10 removes both lines, 0x4 removes only the start line, 0x8 removes only the
            // end line, and type 0 keeps both.
            if (viewType == 0x10) {
                //刚好只有一条
                timeLineView.setStartLine(null);
                timeLineView.setEndLine(null);
            } else if (viewType == 0x4) {
                //需要排除第一条
                timeLineView.setStartLine(null);
            } else if (viewType == 0x8) {
                //需要排除最后一条
                timeLineView.setEndLine(null);
            }
        }
    }

}
