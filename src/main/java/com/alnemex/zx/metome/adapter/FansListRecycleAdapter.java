/*
 * Lists fans from FansList results, showing a thumbnail avatar, a nickname and a follow button
 * whose label and enabled state come from two flags on each entry. Each holder stores the position
 * it was last bound to. Its click listeners, set once in the constructor, read that position to
 * fetch the entry from the outer list and report it to the OnClickRecycleItemListener. The button
 * is hidden on rows whose uid matches the id given to the constructor.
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
import com.alnemex.zx.metome.bean.fans.FansList;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.view.PhotoView;

import java.util.List;

public class FansListRecycleAdapter extends RecyclerView.Adapter<FansListRecycleAdapter.FansViewHolder> {
    List<FansList.ResultEntity> result;
    /**
     * Callbacks for taps on a row's follow button and avatar, passing the entry and its position.
     */
    public interface OnClickRecycleItemListener {
        public void onClickFollow(FansList.ResultEntity resultEntity,int position);
        public void onClickAvatar(FansList.ResultEntity resultEntity,int position);
    }
    /**
     * Compared with each entry's uid; the matching row hides its follow button.
     */
    int mid;
    OnClickRecycleItemListener mOnClickRecycleItemListener;
    /**
     * Leaves the list and listener null, so the adapter reports zero rows and forwards no clicks.
     */
    public FansListRecycleAdapter () {}
    public FansListRecycleAdapter (List<FansList.ResultEntity> result,int id, OnClickRecycleItemListener onClickRecycleItemListener) {
        mid = id;
        this.result = result;
        mOnClickRecycleItemListener = onClickRecycleItemListener;
    }
    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_fans, viewGroup, false);
        return new FansViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FansViewHolder fansViewHolder, int i) {
        // Stored so the listeners made in the holder's constructor report the row this holder now
        // shows.
        fansViewHolder.setPosition(i);
        // Loads a 100 by 100 cropped thumbnail URL built by QiNiuUtils from the entry's avatar.
        fansViewHolder.pvAvatar.setImageURI(Uri.parse(QiNiuUtils.getCropThumbnailUrl(result.get(i).getAvatar(),100,100)));
        fansViewHolder.tvNickname.setText(result.get(i).getNickName());
        // isFollowed 0 gives "关注TA"; otherwise isFollowMe 1 gives "互相关注" and any other value
        // "已关注". Example: isFollowed 1, isFollowMe 0 shows "已关注".
        fansViewHolder.btnIsFollow.setText(result.get(i).getIsFollowed()==0?"关注TA":result.get(i).getIsFollowMe()==1?"互相关注":"已关注");

        // State is derived from the label just set, so changing any label text must be mirrored in
        // this comparison. Only the "关注TA" state can be tapped (to follow back), as in the follow list.
        if (!fansViewHolder.btnIsFollow.getText().toString().equals("关注TA")) {
            // Both branches set selected and enabled so a recycled holder does not keep the
            // previous row's state.
            fansViewHolder.btnIsFollow.setSelected(true);
            fansViewHolder.btnIsFollow.setEnabled(false);
        } else {
            fansViewHolder.btnIsFollow.setSelected(false);
            fansViewHolder.btnIsFollow.setEnabled(true);
        }

        // Both branches set visibility because holders are recycled; a button hidden on one row
        // must show again on the next.
        if (mid != result.get(i).getUid()) {
            fansViewHolder.btnIsFollow.setVisibility(View.VISIBLE);
        } else {
            fansViewHolder.btnIsFollow.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return result!=null?result.size():0;
    }

    /**
     * Non-static so its listeners can read the adapter's list and listener fields.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.pv_avatar)
        PhotoView pvAvatar;
        @InjectView(R.id.tv_nickname)
        TextView tvNickname;
        @InjectView(R.id.btn_is_follow)
        TextView btnIsFollow;
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public FansViewHolder(View itemView) {
            super(itemView);
            // Injection must come before the listener setup, since it fills btnIsFollow and
            // pvAvatar.
            ButterKnife.inject(this,itemView);
            btnIsFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps do nothing.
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
}
