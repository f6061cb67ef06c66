/*
 * Lists home-feed items of several kinds and can put one header row in front of them, fed by a
 * separate header list. When the header list is non-empty, position 0 is the header, the item
 * count grows by one, and calcPosition and getRealPosition shift between adapter positions and
 * data indexes by one. onCreateViewHolder picks the row layout and holder class from the view
 * type. The header row wraps a nested HomePageHeaderAdapter that shares the header list.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.spanner.HomePageHeaderAdapter;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.holder.VHHomeActivityCell;
import com.alnemex.zx.metome.holder.VHHomeBase;
import com.alnemex.zx.metome.holder.VHHomeHeaderCell;
import com.alnemex.zx.metome.holder.VHHomeLiveCell;
import com.alnemex.zx.metome.holder.VHHomePGCCell;
import com.alnemex.zx.metome.holder.VHHomePPGCCell;
import com.alnemex.zx.metome.holder.VHHomeUGCCell;
import com.alnemex.zx.metome.utils.PixelUtil;

import java.util.List;

public class HomePageAdapter extends BaseAdapter{

    /**
     * Whether this list is non-empty decides whether a header row exists.
     */
    protected List<OriUgc> mHeadData; // 附加 头部的数据
    /**
     * Drives the header row's own content and is handed to the header holder.
     */
    private HomePageHeaderAdapter mAdapter;

    public HomePageAdapter(Context context, Object anchor
            , List<OriUgc> data, List<OriUgc> headData) {
        super(context, anchor, data);
        mHeadData = headData;
        mAdapter = new HomePageHeaderAdapter(context, anchor, mHeadData);
    }

    /**
     * Null or empty input is ignored, which leaves any earlier header in place. A marker entry of
     * type 9999 is appended to the list passed in before the header adapter receives it. The list
     * adapter itself is not notified here.
     */
    public void setHeaderData(List<OriUgc> datas) {
        if (datas != null && datas.size() > 0) {
            mHeadData = datas;
            OriUgc data = new OriUgc();
            data.setType(9999);
            mHeadData.add(data);
            mAdapter.setData(mHeadData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header, position 0 is type 0 and position 1 goes to the base class;
        // without one, position 0 also goes to the base class.
        return position == 0 && (mHeadData != null && mHeadData.size() > 0) ? 0 : super.getItemViewType(position);
    }

    @Override
    protected int calcPosition(int position) {
        // Example: with a header, adapter position 3 maps to data index 2; without one it stays 3.
        int calPosition = position;
        if (mHeadData != null && mHeadData.size() > 0) {
            // 减去头部的占用 一个位置
            calPosition -= 1;
        }
        return calPosition;
    }

    // 根据后台数据看看 position是否需要加上 头部的占用
    public int getRealPosition(int position) {
        // The reverse of calcPosition: with a header, data index 2 becomes adapter position 3.
        int realPosition = position;
        if (mHeadData != null && mHeadData.size() > 0) {
            // 加上头部占用的位置数
            realPosition = position + 1;
        }
        return realPosition;
    }

    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VHHomeBase vh = null;
        // Both this adapter and the header adapter keep the parent from the latest holder
        // creation.
        mParent = parent;
        mAdapter.setParent(parent);
        switch (viewType) {
        case 0: {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_header, parent, false);
            VHHomeHeaderCell vhDayQuest = new VHHomeHeaderCell(view, mAnchor, mAdapter);
            vh = vhDayQuest;
            // The header is sized from the parent's current width, which is 0 if the parent has
            // not been laid out yet.
            vhDayQuest.setLayout(parent.getWidth());
            break;
        }
        case 1: {//1:直播（正在直播）
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_home_live, parent, false);
            VHHomeLiveCell vhLive = new VHHomeLiveCell(view, mAnchor);
            vh = vhLive;
            // These cell types get 20dp, converted to pixels, as their width subtrahend.
            vhLive.setWidthSubtrahend(PixelUtil.dp2px(20));
            break;
        }
        case 2: {//2:UGC	（分享）
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_ugc, parent, false);
            // Unlike the other cells, this one also gets this adapter.
            VHHomeUGCCell vhHomeTopic = new VHHomeUGCCell(view, mAnchor, this);
            vh = vhHomeTopic;
            vhHomeTopic.setWidthSubtrahend(PixelUtil.dp2px(20));
            break;
        }
        case 3: {//3:PCG（服务，商品）
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_pgc, parent, false);
            VHHomePGCCell vhHomePGC = new VHHomePGCCell(view, mAnchor);
			vh = vhHomePGC;
            vhHomePGC.setWidthSubtrahend(PixelUtil.dp2px(20));
            break;
        }
        case 4: {//4:活动専页
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_activity_page, parent, false);
            VHHomeActivityCell vhHomeActivity = new VHHomeActivityCell(view, mAnchor);
            vh = vhHomeActivity;
            break;
        }
        case 6: {//6:PPGC（新版明星详情）
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_ppgc, parent, false);
            VHHomePPGCCell vhHomePPGC = new VHHomePPGCCell(view, mAnchor);
			vh = vhHomePPGC;
            vhHomePPGC.setWidthSubtrahend(PixelUtil.dp2px(20));
			break;
		}
        // Any other view type, 5 included, gets a full-width view of height 0, so that item takes
        // no space.
        default: {
            View view = new View(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
            vh = new VHHomeBase(view,mAnchor);
            break;
        }
		}
        return vh;
	}

    @Override
    public int getItemCount() {
        int count = 0;
        // With a header, the count is the data size plus one, or 0 when the data list is null.
        // Example: 5 items plus a header give 6. Without a header the base class decides.
        if (mHeadData != null && mHeadData.size() > 0) {
            if (mData != null) {
                count = (mData.size() + 1);
            }
        } else {
            count = super.getItemCount();
        }
        return count;
    }
}
