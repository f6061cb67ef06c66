/*
 * Shared RecyclerView adapter for feeds of OriUgc items. It maps each item's numeric data type to
 * a view type, and subclasses inflate a holder for that view type. onBindViewHolder then fills the
 * holder in two passes, a header pass and a body pass, each chosen by the holder's class. Binding
 * reads the list, the parent view recorded by a subclass's onCreateViewHolder, and the optional
 * RecyclerView, all held in shared fields. calcPosition turns adapter positions into list indexes
 * for both getItemViewType and onBindViewHolder, so overriding it shifts both together.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.holder.VHDiary;
import com.alnemex.zx.metome.holder.VHDiaryActivityCell;
import com.alnemex.zx.metome.holder.VHDiaryLiveCell;
import com.alnemex.zx.metome.holder.VHDiaryPGCCell;
import com.alnemex.zx.metome.holder.VHDiaryPPGCCell;
import com.alnemex.zx.metome.holder.VHDiaryUGCCell;
import com.alnemex.zx.metome.holder.VHHomeActivityCell;
import com.alnemex.zx.metome.holder.VHHomeBase;
import com.alnemex.zx.metome.holder.VHHomeFollowableUser;
import com.alnemex.zx.metome.holder.VHHomeHeaderCell;
import com.alnemex.zx.metome.holder.VHHomeLiveCell;
import com.alnemex.zx.metome.holder.VHHomePGCCell;
import com.alnemex.zx.metome.holder.VHHomePPGCCell;
import com.alnemex.zx.metome.holder.VHHomeUGCCell;
import com.alnemex.zx.metome.managers.user.UserManager;

import java.sql.SQLException;
import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; they are not the OriUgc data-type numbers, e.g.
     * data type 0 maps to TYPE_UGC (2).
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_UGC = 2;
    public static final int TYPE_PGC = 3;
    public static final int TYPE_ACT = 4;
    public static final int TYPE_FORWARD = 5;
    public static final int TYPE_CRAWLER = 6;

    // 占位用
    public static final int TYPE_EMPTY = 999;

    protected Context mContext;
    protected Object mAnchor;
    protected List<OriUgc> mData;
    /**
     * Set by the subclass in onCreateViewHolder and read for its width in onBindViewHolder;
     * RecyclerView creates a holder before binding it, so it is assigned before first use.
     */
    protected View mParent;
    /**
     * Optional; while null the list counts as idle for tag and image binding.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Only written through setAnimatable and read through isAnimatable here.
     */
    protected boolean bAnimatable = false;

    public BaseAdapter(Context context, Object anchor, List<OriUgc> data) {
        mContext = context;
        mData = data;
        mAnchor = anchor;
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    public void setData(List<OriUgc> data) {
        mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields TYPE_EMPTY; getItemCount reports 0 rows then, so this is
        // only a guard.
        if (mData != null && mData.size() > 0) {
            OriUgc data = mData.get(calcPosition(position));
            // 数据类型 -> 视图类型
            switch (data.getType()) {
                // Example: an item of data type 1 returns TYPE_FORWARD (5); any type outside 0..5
                // falls through to TYPE_EMPTY.
                case 0:
                    return TYPE_UGC;
                case 1:
                    return TYPE_FORWARD;
                case 2:
                    return TYPE_PGC;
                case 3:
                    return TYPE_LIVE;
                case 4:
                    return TYPE_ACT;
                case 5:
                    return TYPE_CRAWLER;
            }

        }

        return TYPE_EMPTY;
    }

    /**
     * Identity mapping here; an override offsets adapter positions for both the view-type lookup
     * and binding.
     */
    protected int calcPosition(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int pos = calcPosition(position);
        // A negative mapped position leaves the holder unbound.
        if (pos >= 0) {
            OriUgc dataCell = mData.get(pos);
            // Sampled once per bind and passed to the UGC holders' showTags: false during a fling
            // or drag, true when idle or when no RecyclerView was set.
            boolean canbindImg = isRecyclerViewInIdleScrollState();

            if (holder instanceof VHHomeBase) {
                VHHomeBase baseHolder = (VHHomeBase) holder;

                baseHolder.setItemPosition(pos);
                baseHolder.setItem(dataCell);

                // Width is the parent width less the holder's getWidthSubstrahend, cast to int;
                // with a 1080 px parent and 40 subtracted the image is laid out at 1040.
                baseHolder.setImageLayout((int) (mParent.getWidth() - baseHolder.getWidthSubstrahend()));
                baseHolder.setImage(dataCell.getCoverImage());

                baseHolder.setLikeCount(dataCell.getLikeCount());
                baseHolder.setSubscribeCount(dataCell.getFavoriteCount());
                baseHolder.setCommentCount(dataCell.getReviewCount());

                // Only a flag value of 1 marks like or subscribe as selected.
                baseHolder.selectLike(dataCell.getIsLike()==1);
                baseHolder.selectSubscribe(dataCell.getFavorite()==1);

                // Current user, compared by uid below to decide follow state and menu visibility; none (uid 0)
                // when the main screen was opened by the old version's login.
                UserInfo me = UserManager.readUserInfo() == null ? new UserInfo() : UserManager.readUserInfo();

                // A zero create time falls back to the update time, which both header kinds
                // display.
                long createTime = dataCell.getCreateTime();
                if (createTime==0) {
                    createTime = dataCell.getUpdateTime();
                }

                // Header checks form one else-if chain and body checks another, so a holder gets
                // at most one header treatment and one body treatment: the first class matched in
                // each chain.
                if (holder instanceof VHHomeHeaderCell) {
                    VHHomeHeaderCell h = (VHHomeHeaderCell)holder;
                    h.setLayout(mParent.getWidth());
                }

                /////////////////////////////////////////////
                // Header
                else if (holder instanceof VHHomeFollowableUser) {

                    VHHomeFollowableUser h = (VHHomeFollowableUser) baseHolder;

                    UserDataCache model = null;
                    // Cells whose follow flag is already 99 skip the local cache; others look up
                    // the cached user by uid, and a database error is printed and treated as no
                    // cache row.
                    if (dataCell.getIsFollowed()!=99) {
                        try {
                            model = UserDataDaoImpl.getInstance().queryDataByUid(dataCell.getUid());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    // Cached avatar, nickname and follow flag win over the cell's own fields; the
                    // follow state becomes 99 when the row's uid equals the current user's uid.
                    if (model != null) {
                        h.setAvatar(model.getAvatar());
                        h.setName(model.getNickname());
                        h.setFollowState(me.getUid()==model.getUid()?99:model.getIsfollow());
                    }

                    // Without a cache row the cell's own fields are used, with the same 99
                    // override for the current user's posts.
                    if (model == null) {
                        h.setAvatar(dataCell.getAvatar());
                        h.setName(dataCell.getNickName());
                        h.setFollowState(me.getUid()==dataCell.getUid()?99:dataCell.getIsFollowed());
                    }

                    h.setTime(createTime);
                }

                /////////////////////////////////////////////
                // Header
                else if (holder instanceof VHDiary) {

                    VHDiary h = (VHDiary) baseHolder;

                    h.setTime(createTime);
                    h.setMenuText(dataCell.getRights(), dataCell.getSendStatus());

                    // After a successful send the menu shows only on the current user's own posts;
                    // any other send status shows it whatever the owner.
                    if (dataCell.getSendStatus() == OriUgc.UgcSendStatus.SUCCESS) {
                        h.showMenu(dataCell.getUid() == me.getUid());
                    } else {
                        h.showMenu(true);
                    }
                }

                /////////////////////////////////////////////
                // Body
                if (holder instanceof VHHomeLiveCell) {
                    VHHomeLiveCell h = (VHHomeLiveCell) holder;
                    h.setTitle(dataCell.getTitle());
                    h.setLiveStatus(dataCell.getLiveStatus());
                } else if (holder instanceof VHDiaryLiveCell) {
                    VHDiaryLiveCell h = (VHDiaryLiveCell) holder;
                    h.setTitle(dataCell.getTitle());
                    h.setLiveStatus(dataCell.getLiveStatus());
                } else if (holder instanceof VHHomeUGCCell) {

                    VHHomeUGCCell h = (VHHomeUGCCell) holder;
                    h.setContent(dataCell.getContent());
                    // A null or empty tag falls back to the feeling text, so a cell with no tag
                    // and feeling "x" shows "x".
                    String tag = dataCell.getTag();
                    if (TextUtils.isEmpty(tag)) {
                        tag = dataCell.getFeeling();
                    }
                    h.setTags(tag);
                    h.showTags(dataCell.getShowTag(), canbindImg);
                    h.setImageCount(dataCell.getImageCount());
                } else if (holder instanceof VHDiaryUGCCell) {

                    VHDiaryUGCCell h = (VHDiaryUGCCell) holder;

                    h.setContent(dataCell.getContent());
                    String tag = dataCell.getTag();
                    if (TextUtils.isEmpty(tag)) {
                        tag = dataCell.getFeeling();
                    }
                    h.setTags(tag);
                    h.showTags(dataCell.getShowTag(), canbindImg);
                    h.setImageCount(dataCell.getImageCount());
                } else if (holder instanceof VHHomePGCCell) {
                    VHHomePGCCell h = (VHHomePGCCell) holder;
                    h.setTitle(dataCell.getTitle());
                } else if (holder instanceof VHDiaryPGCCell) {
                    VHDiaryPGCCell h = (VHDiaryPGCCell) holder;
                    h.setTitle(dataCell.getTitle());
                } else if (holder instanceof VHHomePPGCCell) {
                    VHHomePPGCCell h = (VHHomePPGCCell) holder;
                    h.setTitle(dataCell.getTitle());
                } else if (holder instanceof VHDiaryPPGCCell) {
                    VHDiaryPPGCCell h = (VHDiaryPPGCCell) holder;
                    h.setTitle(dataCell.getTitle());
                } else if (holder instanceof VHHomeActivityCell) {
                    VHHomeActivityCell h = (VHHomeActivityCell) holder;
                    h.setTitle(dataCell.getTitle());
                } else if (holder instanceof VHDiaryActivityCell) {
                    VHDiaryActivityCell h = (VHDiaryActivityCell) holder;
                    h.setTitle(dataCell.getTitle());
                }

            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mData != null ? mData.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when items before it are inserted or removed.
        return position;
    }

    public void setRecyclerView(RecyclerView view) {
        mRecyclerView = view;
    }

    /**
     * Returns true when no RecyclerView was set, so binding then acts as if scrolling had stopped.
     */
    public boolean isRecyclerViewInIdleScrollState() {
        if (mRecyclerView!=null) {
            return (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }

        return true;
    }

    public void setAnimatable(boolean en) {
        bAnimatable = en;
        // Rebinds every row after the flag changes.
        notifyDataSetChanged();
    }

    public boolean isAnimatable() {
        return bAnimatable;
    }

}
