/*
 * Shows the followed users, one row each, with avatar, nickname and a follow button whose label
 * and state come from two flags on each entry. onBindViewHolder fills a row and stores its index
 * in the holder. The holder's click listeners then read that index to hand the matching entry and
 * position to the caller's listener. The logged-in user's own id decides whether a row shows the
 * button at all.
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
import com.alnemex.zx.metome.bean.follow.FollowList;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.view.PhotoView;

import java.util.List;

/**
 * 我的关注适配器
 */
public class FollowRecycleAdapter extends RecyclerView.Adapter<FollowRecycleAdapter.FollowViewHolder> {

    /**
     * May be null; clicks are then ignored.
     */
    OnClickRecycleItemListener mOnClickRecycleItemListener;

    /**
     * getItemCount treats null as an empty list, so the no-argument constructor leaves the adapter
     * showing no rows.
     */
    List<FollowList.ResultEntity> result;

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    int mid;//登录用户自己的mid


    public List<FollowList.ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<FollowList.ResultEntity> result) {
        this.result = result;
    }

    public FollowRecycleAdapter() {

    }

    public FollowRecycleAdapter(List<FollowList.ResultEntity> result,int id,OnClickRecycleItemListener mOnClickRecycleItemListener) {
        this.mOnClickRecycleItemListener = mOnClickRecycleItemListener;
        this.result = result;
        this.mid=id;
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // without being added; RecyclerView adds it later.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_follow, viewGroup, false);
        FollowViewHolder followViewHolder = new FollowViewHolder(itemView);
        return followViewHolder;
    }

    @Override
    public void onBindViewHolder(FollowViewHolder followViewHolder, int i) {
        // The click listeners read this index, so it must be set on every bind, including when a
        // holder is reused for another row.
        followViewHolder.setPosition(i);
        // Loads the avatar through a 100 by 100 cropped-thumbnail URL built by QiNiuUtils.
        followViewHolder.pvAvatar.setImageURI(Uri.parse(QiNiuUtils.getCropThumbnailUrl(result.get(i).getAvatar(),100,100)));
        followViewHolder.tvNickname.setText(result.get(i).getNickName());

        // Example: isFollowMe 1 and isFollowed 1 give "互相关注"; isFollowMe 0 with isFollowed 1 gives
        // "已关注"; isFollowMe 1 with isFollowed 0 falls to "+关注". Only the last case leaves the
        // button enabled and not selected.
        if (result.get(i).getIsFollowMe() == 1&&result.get(i).getIsFollowed() == 1) {//互相关注
            followViewHolder.btnIsFollow.setText("互相关注");
            followViewHolder.btnIsFollow.setSelected(true);
            followViewHolder.btnIsFollow.setEnabled(false);
        } else if (result.get(i).getIsFollowed() == 1) {//我已关注它
            followViewHolder.btnIsFollow.setText("已关注");
            followViewHolder.btnIsFollow.setSelected(true);
            followViewHolder.btnIsFollow.setEnabled(false);
        } else {
            followViewHolder.btnIsFollow.setText("+关注");
            followViewHolder.btnIsFollow.setSelected(false);
            followViewHolder.btnIsFollow.setEnabled(true);
        }
        // Every branch sets visibility, so a reused holder never keeps a hidden button from a
        // previous row.
        if(mid!=result.get(i).getUid()){//是登录用户自己的信息就不显示button
            followViewHolder.btnIsFollow.setVisibility(View.VISIBLE);
        }else{
            followViewHolder.btnIsFollow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return result != null ? result.size() : 0;
    }


    /**
     * Non-static, so its listeners reach the adapter's current list and listener.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.pv_avatar)
        PhotoView pvAvatar;
        @InjectView(R.id.tv_nickname)
        TextView tvNickname;
        @InjectView(R.id.btn_is_follow)
        TextView btnIsFollow;

        /**
         * Index from the most recent onBindViewHolder.
         */
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public FollowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The listeners are set once per holder, not per bind, and look up the entry through
            // position on each click.
            btnIsFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickRecycleItemListener != null) {
                        mOnClickRecycleItemListener.onClickFollow(result.get(position), position);
                    }
                }
            });
            pvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickRecycleItemListener != null) {
                        mOnClickRecycleItemListener.onClickAvatar(result.get(position), position);
                    }
                }
            });

        }
    }

    /**
     * Implemented by the caller to act on the follow button and avatar taps.
     */
    public interface OnClickRecycleItemListener {

        /*点击关注*/
        public void onClickFollow(FollowList.ResultEntity item, int position);

        /*点击头像*/
        public void onClickAvatar(FollowList.ResultEntity item, int position);
    }
}
