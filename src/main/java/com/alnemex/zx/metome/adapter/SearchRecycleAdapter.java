/*
 * Shows search results as rows with avatar, nickname and follow button, and reports button taps
 * and row taps to one listener. Each bind copies the row's position, nickname and entry into the
 * holder through initData. The click handlers, created once per holder, read those copies and the
 * adapter's listener field at click time, so they always act on the most recent bind. The mid
 * value is compared with each entry's uid to decide whether the follow button is shown.
 */
package com.alnemex.zx.metome.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.search.SearchInfo;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.view.PhotoView;

import java.util.List;

public class SearchRecycleAdapter extends RecyclerView.Adapter<SearchRecycleAdapter.FollowViewHolder> {

    /**
     * add appends into this same list, so it must be non-null and support addAll before add is
     * called.
     */
    List<SearchInfo.ResultEntity> result;
    /**
     * Compared with each entry's uid in onBindViewHolder, where a match hides the follow button
     * for that row.
     */
    int mid;
    OnClickSearchItemListener mOnClickSearchItemListener = null;

    /**
     * Leaves the list and listener unset, so getItemCount reports 0 and clicks are not reported.
     */
    public SearchRecycleAdapter() {
    }

    public SearchRecycleAdapter(List<SearchInfo.ResultEntity> result, int mid, OnClickSearchItemListener onQuestionItemClickLister) {
        this.mid = mid;
        this.result = result;
        this.mOnClickSearchItemListener = onQuestionItemClickLister;
    }


    /**
     * Refreshes all rows rather than just the appended range.
     */
    public void add(List<SearchInfo.ResultEntity> result) {
        this.result.addAll(result);
        notifyDataSetChanged();
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_follow, parent, false);
        FollowViewHolder viewHolder = new FollowViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FollowViewHolder holder, int position) {
        // Must run on every bind, because a recycled holder's click handlers would otherwise
        // report the row it showed before.
        holder.initData(position, result.get(position).getNickName(), result.get(position));
        holder.pvAvatar.setImageURI(Uri.parse(QiNiuUtils.getCropThumbnailUrl(result.get(position).getAvatar(), 100, 100)));
        holder.tvNickname.setText(result.get(position).getNickName());
        // The label depends on two flags. If isFollowed is 0 it shows "+关注". If isFollowed is
        // non-zero and isFollowMe is 0 it shows "已关注". If both are non-zero it shows "相互关注".
        holder.btnIsFollow.setText(result.get(position).getIsFollowed() == 0 ? "+关注" : (result.get(position).getIsFollowMe() == 0 ? "已关注" : "相互关注"));
        // Both branches set the state explicitly, because a recycled holder keeps the selection of
        // the row it last showed.
        if (result.get(position).getIsFollowed() == 1) {
            holder.btnIsFollow.setSelected(true);
        } else {
            holder.btnIsFollow.setSelected(false);
        }
        // Hides the follow button on the row whose uid equals mid; every other row shows it again,
        // undoing a hide left on a recycled holder.
        if (mid != result.get(position).getUid()) {
            holder.btnIsFollow.setVisibility(View.VISIBLE);
        } else {
            holder.btnIsFollow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return result != null ? result.size() : 0;
    }


    public class FollowViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.pv_avatar)
        PhotoView pvAvatar;
        @InjectView(R.id.tv_nickname)
        TextView tvNickname;
        @InjectView(R.id.btn_is_follow)
        TextView btnIsFollow;

        /**
         * These three fields are a snapshot from the last initData call and are what both click
         * handlers pass to the listener.
         */
        int position;
        String results;
        SearchInfo.ResultEntity resultEntity;

        public void initData(int position, String result, SearchInfo.ResultEntity resultEntity) {
            this.position = position;
            this.results = result;
            this.resultEntity = resultEntity;
        }

        public FollowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The listener is checked for null at click time, so taps on an adapter built without
            // one do nothing.
            btnIsFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickSearchItemListener != null) {
                        mOnClickSearchItemListener.follow(position, results, resultEntity);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickSearchItemListener != null) {
                        mOnClickSearchItemListener.onClickSearchItemListener(position, results, resultEntity);
                    }
                }
            });
        }
    }

    /**
     * follow receives follow-button taps and onClickSearchItemListener receives taps on the whole
     * row; both get the bound position, nickname and entry.
     */
    public interface OnClickSearchItemListener {
        void follow(int position, String result, SearchInfo.ResultEntity resultEntity);

        void onClickSearchItemListener(int position, String result, SearchInfo.ResultEntity resultEntity);
    }

}
