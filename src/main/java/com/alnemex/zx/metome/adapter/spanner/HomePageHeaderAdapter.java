/*
 * Shows a list of feed items as swipeable pages by driving RecyclerView-style view holders from a
 * PagerAdapter. For each page, instantiateItem picks a view type from the item's data type, takes
 * a recyclable holder from mHolders or creates one, binds the item to it and attaches its view to
 * the container; destroyItem detaches that view and marks the holder recyclable again. Holder
 * creation and binding size images from the parent view's width, so setParent must be called
 * before the pager asks for pages. Author, avatar and follow state come from the local user cache
 * when it has a row, otherwise from the item itself.
 */
package com.alnemex.zx.metome.adapter.spanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.holder.VHHomeActivityCell;
import com.alnemex.zx.metome.holder.VHHomeBase;
import com.alnemex.zx.metome.holder.VHHomeFollowableUser;
import com.alnemex.zx.metome.holder.VHHomeLiveCell;
import com.alnemex.zx.metome.holder.VHHomePGCCell;
import com.alnemex.zx.metome.holder.VHHomePPGCCell;
import com.alnemex.zx.metome.holder.VHHomeUGCCell;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.PixelUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HomePageHeaderAdapter extends PagerAdapter {

    /**
     * May be null; getItemCount and getItemViewType treat null like an empty list.
     */
    public List<OriUgc> mData;
    private static final int MAX_LIKE_COUNT = 99;
    private static final int MAX_HOT_VALUE = 999;

    /**
     * Set to 20 dp whenever a PGC holder is created, e.g. at density 3 that is 60 px, so a 1080 px
     * parent gives a 1020 px image width.
     */
    protected float mParentWidthSubtrahend = 0;

    /**
     * These are view types, not the data type codes that getItemViewType maps from.
     */
    public static final int TYPE_EMPTY = 999; // 空、错误类型
    public static final int TYPE_LIVE = 1; // 播客直播
    public static final int TYPE_UGC = 2;  //UGC 文字or 图片
    public static final int TYPE_PGC = 3;  //PGC
    public static final int TYPE_ACT = 4;  //活动
    public static final int TYPE_FORWARD = 5;  //转发
    public static final int TYPE_CRAWLER = 6; // 爬虫集合

    private Context mContext;
    private View mParent;
    class Item{
        int type;
        ViewHolder holder;
    }
    /**
     * Holders are looked up here by view type and by whether they are recyclable; instantiateItem
     * only reads this list and never adds to it, and destroyItem uses the holder it is given.
     */
    private ArrayList<Item> mHolders = new ArrayList<>();
    /**
     * Passed unchanged to every holder constructor.
     */
    private Object mAnchor;


    public HomePageHeaderAdapter(Context context, Object anchor, List<OriUgc> data) {
        mContext = context;
        mData = data;
        mAnchor = anchor;
    }

    /**
     * Until this is set getItemCount returns 0, and holder creation and binding read this view's
     * width.
     */
    public void setParent(View parent) {
        mParent = parent;
    }

    public void setData(List<OriUgc> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Null or empty data gives TYPE_EMPTY without indexing the list. Otherwise the data type is
     * mapped, e.g. 3 becomes TYPE_LIVE (1) and 0 becomes TYPE_UGC (2). Any unlisted code falls
     * through to TYPE_EMPTY.
     */
    public int getItemViewType(int i) {
        if(mData == null || mData.size() <= 0){
            return TYPE_EMPTY; //空类型
        }
        OriUgc ugc = mData.get(i);
        // 将数据类型映射为视图类型
        switch (ugc.getType()){
            case 2:
                return TYPE_PGC;
            case 0:
                return TYPE_UGC;
            case 3:
                return TYPE_LIVE;
            case 1:
                return TYPE_FORWARD;
            case 5:
                return TYPE_CRAWLER;
            case 4:
                return TYPE_ACT;
        }

        return TYPE_EMPTY;
    }


    /**
     * 生成对应的不同类型的Holder
     * */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder;
        View v;
        // Each layout is inflated without attaching to the container, because instantiateItem adds
        // the view itself. The image width is then set from the parent's width.
        switch (viewType)
        {
            // cell
            case TYPE_LIVE:
                v = LayoutInflater.from(mContext).inflate(R.layout.list_item_home_live, viewGroup, false);
                holder = new VHHomeLiveCell(v,mAnchor);
                ((VHHomeFollowableUser)holder).setImageLayout(mParent.getWidth());
                break;
            case TYPE_PGC:
                v = LayoutInflater.from(mParent.getContext()).inflate(R.layout.list_item_home_pgc, viewGroup, false);
                holder = new VHHomePGCCell(v,mAnchor);
                mParentWidthSubtrahend = PixelUtil.dp2px(20f);
                ((VHHomePGCCell)holder).setImageLayout((int)(mParent.getWidth()-mParentWidthSubtrahend));
                break;
            case TYPE_UGC:
                v = LayoutInflater.from(mParent.getContext()).inflate(R.layout.list_item_home_ugc, viewGroup, false);
                holder = new VHHomeUGCCell(v,mAnchor,null);
                ((VHHomeUGCCell)holder).setImageLayout(mParent.getWidth());
                break;
            case TYPE_ACT:
                v = LayoutInflater.from(mParent.getContext()).inflate(R.layout.list_item_home_activity, viewGroup, false);
                holder = new VHHomeActivityCell(v,mAnchor);
                ((VHHomeActivityCell)holder).setImageLayout(mParent.getWidth());
                break;
            case TYPE_CRAWLER:
                v = LayoutInflater.from(mParent.getContext()).inflate(R.layout.list_item_home_ppgc, viewGroup, false);
                holder = new VHHomePPGCCell(v,mAnchor);
                ((VHHomePPGCCell)holder).setImageLayout(mParent.getWidth());
                break;

            /**
             * 未知类型
             * */
            case TYPE_EMPTY:
            default:
                // 其余都默认为无用类型
                v = new View(mContext);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
                holder = new VHHomeBase(v,mAnchor);
                break;
        }
        return holder;
    }

    /**
     * 绑定对应的数据
     * */
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Negative positions are skipped.
        if(i < 0){
            return;
        }
        OriUgc ugc =  mData.get(i);
        if(viewHolder instanceof VHHomeFollowableUser){
            VHHomeFollowableUser holder = (VHHomeFollowableUser)viewHolder;
            holder.setItemPosition(i);
            holder.setItem(ugc);
            // The width is recomputed on every bind with the holder's own subtrahend, replacing
            // the width set when the holder was created.
            holder.setImageLayout((int)(mParent.getWidth()-holder.getWidthSubstrahend()));

            UserDataCache udc = null;
            // An isFollowed of 99 skips the cache lookup. A SQLException is printed and leaves udc
            // null, so the item's own fields are used.
            if (ugc.getIsFollowed() != 99) {
                try {
                    udc = UserDataDaoImpl.getInstance().queryDataByUid(ugc.getUid());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // A cached row wins over the item for avatar, name and follow state. When the row's
            // uid equals the signed-in user's uid, 99 is passed instead of the stored follow flag.
            // A null readUserInfo is replaced by a new UserInfo.
            if (udc != null) {
                holder.setAvatar(udc.getAvatar());
                holder.setName(udc.getNickname());
                UserInfo me = UserManager.readUserInfo() == null ? new UserInfo() : UserManager.readUserInfo();
                holder.setFollowState((me.getUid() != udc.getUid()) ? udc.getIsfollow() : 99);
            }

            if (udc == null) {
                holder.setAvatar(ugc.getAvatar());
                holder.setName(ugc.getNickName());
                UserInfo me = UserManager.readUserInfo() == null ? new UserInfo() : UserManager.readUserInfo();
                holder.setFollowState((me.getUid() != ugc.getUid()) ? ugc.getIsFollowed() : 99);
            }

            // A create time of 0 falls back to the update time.
            long ct = ugc.getCreateTime();
            if(ct == 0){
                holder.setTime(ugc.getUpdateTime());
            } else {
                holder.setTime(ct);
            }

            holder.setImage(ugc.getCoverImage());
            holder.setLikeCount(ugc.getLikeCount());
            holder.setSubscribeCount(ugc.getFavoriteCount());
            holder.setCommentCount(ugc.getReviewCount());

            // Only the first matching instanceof branch runs, adding type-specific fields after
            // the shared ones.
            if(viewHolder instanceof VHHomeLiveCell){
                VHHomeLiveCell h = (VHHomeLiveCell)holder;
                h.setTitle(ugc.getTitle());
                h.setLiveStatus(ugc.getLiveStatus());
            }else if(viewHolder instanceof VHHomeUGCCell){
                VHHomeUGCCell h = (VHHomeUGCCell)holder;
                h.setContent(ugc.getContent());
                h.setTags(ugc.getTag());
                h.showTags(ugc.getShowTag(),true);
                h.setImageCount(ugc.getImageCount());
            }else if(viewHolder instanceof VHHomePGCCell){
                VHHomePGCCell h = (VHHomePGCCell)holder;
                h.setTitle(ugc.getTitle());
            }else if(viewHolder instanceof VHHomePPGCCell){
                VHHomePGCCell h = (VHHomePGCCell)holder;
                h.setTitle(ugc.getTitle());
            }else if(viewHolder instanceof VHHomeActivityCell){
                VHHomeActivityCell h = (VHHomeActivityCell)holder;
                h.setTitle(ugc.getTitle());
            }
        }
    }

    public int getItemCount() {
        if (mParent == null || mData == null) {
            return 0;
        }
        return mData.size();
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object is the holder returned by instantiateItem, so a page matches when its view is
        // that holder's itemView.
        return view == ((ViewHolder) o).itemView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        ViewHolder holder = getHolder(type);
        if (holder == null) {
            holder = onCreateViewHolder(container, type);
        }
        if (null != holder) {
            // The holder is marked non-recyclable while its view is attached, so getHolder cannot
            // hand it to a second page. destroyItem clears the flag.
            holder.setIsRecyclable(false);
            onBindViewHolder(holder, position);

            // Binding happens before the view is added to the container.
            container.addView(holder.itemView);
        }
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The holder is taken from the object argument returned by instantiateItem.
        ViewHolder holder = (ViewHolder) object;
        if (null != holder) {
            container.removeView(holder.itemView);
            holder.setIsRecyclable(true);
        }
    }

    /**
     * Returns the first entry whose type matches and whose holder is recyclable, else null, which
     * makes instantiateItem create a new holder.
     */
    private ViewHolder getHolder(int type) {
        for (Item item : mHolders) {
            if (item.type == type && item.holder.isRecyclable()) {
                return item.holder;
            }
        }
        return null;
    }
}
