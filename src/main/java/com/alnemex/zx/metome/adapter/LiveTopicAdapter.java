/*
 * Lists live topics in a RecyclerView: each row inflates list_item_live_topic into a
 * VHLiveTopicList and fills it from the LiveTopic at the same index of data. A row shows author,
 * time, title, cover, a preview of the last fragment, the like, favorite and review counts, and
 * whether the like and join views are selected. Row layout depends on the measured width of the
 * view given to the constructor, which is read on every bind.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.holder.VHLiveTopicList;

import java.util.List;

public class LiveTopicAdapter extends RecyclerView.Adapter<VHLiveTopicList> {

    private Context context;
    public List<LiveTopic> data;

    /**
     * parent must be non-null and already measured by bind time, because each bind sizes the row
     * from its measured width.
     */
    public LiveTopicAdapter(Context context, List<LiveTopic> data, View parent) {
        this.data = data;
        this.context = context;
        this.mParent = parent;
    }

    /**
     * Swaps the list and redraws every row; a null list gives zero rows.
     */
    public void setData(List<LiveTopic> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private View mParent;

    @Override
    public VHLiveTopicList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_live_topic, parent, false);
        return new VHLiveTopicList(view);
    }

    @Override
    public void onBindViewHolder(VHLiveTopicList holder, int position) {
        holder.setItemPosition(position);
        LiveTopic topic = data.get(position);
        String avatar = topic.getAvatar();
        String nickName = topic.getNickName();
        long createTime = topic.getCreateTime();
        String title = topic.getTitle();
        String coverImageUrl = topic.getCoverImage();
        String content = null;
        // For the preview, content type 0 shows the last fragment itself, 1 shows a fixed image
        // label, and any other value shows a default string.
        switch (topic.getLastContentType()) {
            case 0: // text
                content = topic.getLastFragment();
                break;
            case 1: // image
                content = context.getString(R.string.live_image_string);
                break;
            default:
                content = context.getString(R.string.live_default_loo_string);
                break;
        }
        holder.showTag(topic.getStatus());
        holder.setAvatar(avatar);
        holder.setName(nickName);
        holder.setTime(createTime);
        holder.setTitle(title);
        holder.setContent(content);
        holder.setLikesNumber(topic.getLikeCount());
        holder.setJoinNumber(topic.getFavoriteCount());
        holder.setCommentsNumber(topic.getReviewCount());
        holder.selectJoinView(topic.getFavorite() == 1);
        holder.selectLikesView(topic.getIsLike() == 1);
        holder.updateLayout(mParent.getMeasuredWidth());
        holder.setCover(coverImageUrl);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
