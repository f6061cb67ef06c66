/*
 * Base list screen for the home feed tabs. A subclass sends a paged request, and its response
 * handler passes the reply to loadData, which parses it through the abstract parse methods into
 * mData and gives that list to a HomePageAdapter built on first use. Taps on rows arrive as
 * UgcClick events and are turned into follow, like and live subscribe requests posted on the event
 * bus. The matching response handlers then change the clicked item and refresh the adapter.
 * Requests are tagged with this fragment's hashCode as group id, and handlers that check it ignore
 * events carrying another id, so several instances can share one bus.
 */
package com.alnemex.zx.metome.fragment;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.CommentListActivity;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;
import com.alnemex.zx.metome.activity.live.LiveTopicDetailActivity;
import com.alnemex.zx.metome.activity.ugc.UgcDetailsActivity;
import com.alnemex.zx.metome.adapter.HomePageAdapter;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.vo.SyncLikeUpdate;
import com.alnemex.zx.metome.bean.vo.SyncLiveSubscribeUpdate;
import com.alnemex.zx.metome.bean.vo.UgcClick;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.follow.FollowManager;
import com.alnemex.zx.metome.managers.like.LikeManager;
import com.alnemex.zx.metome.managers.live.LiveManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.UMengUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页碎片页基类
 */

public abstract class HomePageFragment extends BaseListFragment<OriUgc> {

    /**
     * Null until the first loadData call builds it in bindListView.
     */
    private HomePageAdapter mAdapter;

    /**
     * Backing list for the feed: it is replaced on the first page, appended to on later pages, and
     * given to the adapter on each load.
     */
    protected List<OriUgc> mData = new ArrayList<>();

    /**
     * Called by loadData for every non-null reply; on a later page a null or empty result ends
     * paging without changing the list.
     */
    public abstract List<OriUgc> parseData(BaseResponse response);

    /**
     * Called only for the first page; a null or empty result leaves any existing header rows
     * untouched.
     */
    public abstract List<OriUgc> parseHeaderData(BaseResponse response);

    /**
     * The since id selects the page; loadData treats an mSinceId of -1 as the first page.
     */
    public abstract boolean sendRequest(long sinceId);

    @Override
    protected boolean isEmpty() {
        return mData == null || mData.size() == 0;
    }

    /**
     * The cursor for the next page is the id of the last loaded item, so the list must not be
     * empty; isEmpty lets the caller check that first.
     */
    @Override
    protected long getLastDataId() {
        return mData.get(mData.size() - 1).getId();
    }

    @Override
    protected void loadData(BaseResponse response) {
        // A null reply is the error path the subclasses use: the list stays as it is and is only
        // redrawn, or bound empty so the view still gets an adapter.
        if (response == null) {
            if (mAdapter == null) {
                bindListView(null);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            List<OriUgc> data = parseData(response);
            List<OriUgc> headData = null;
            // First page: the whole list is replaced, so a pull to refresh does not duplicate
            // items.
            if (mSinceId == -1L) { // 数据起始位置
                if (mData != null) {
                    mData.clear();
                }
                if (data != null && !data.isEmpty()) {
                    mData.addAll(data);
                }
                // 获取到头条数据
                headData = parseHeaderData(response);
            } else { // 需要增量显示
                // An empty later page means there is no more data: the load-more and refresh
                // indicators are stopped and the method returns without touching the adapter.
                if (data == null || data.isEmpty()) {
                    if (mAdapter == null) {
                        bindListView(null);
                    } else {
                        mListView.hideMoreProgress();
                        mListView.getSwipeToRefresh().setRefreshing(false);
                    }
                    return;
                }
                mData.addAll(data);
            }
            // headData is non-null only on the first page, so later pages keep the current header.
            if (mAdapter == null) {
                bindListView(headData);
            } else {
                if (headData != null && !headData.isEmpty()) {
                    mAdapter.setHeaderData(headData);
                }
                mAdapter.setData(mData);
            }
        }
    }

    private void bindListView(List<OriUgc> headData) {
        // The adapter is built over mData, and the header is set before the adapter is attached to
        // the list view.
        mAdapter = new HomePageAdapter(getActivity(), this, mData, null);
        if (headData != null && !headData.isEmpty()) {
            mAdapter.setHeaderData(headData);
        }
        mListView.setAdapter(mAdapter);
        // The RecyclerView from mListView is passed to the adapter after setAdapter.
        mAdapter.setRecyclerView(mListView.getRecyclerView());
    }

    /**
     * Dispatches row clicks by the id of the clicked view; the group id check drops clicks from
     * other fragment instances. Most branches only post a request or open a screen, and the item's
     * state changes later in the response handlers.
     */
    public void onEventMainThread(UgcClick event) {
        if (event.getGroupId() == hashCode()) {
            int id = event.getId();
            int index = event.getIndex();
            OriUgc ugc = event.getCell();
            switch (id) {
                case R.id.body:
                    // Type 4 items, which HomePageHotFragment marks as activity entries, log a
                    // click with their index and title.
                    if (ugc.getType() == 4) {
                        UMengUtils.clickOnEventType(getActivity(), "" + index, ugc.getTitle());
                    }
                    // Type 3 items open the live topic screen for a result; every other type opens
                    // the content detail screen.
                    if (ugc.getType() == 3) {
                        LiveTopicDetailActivity.APIs.startForResult(getActivity(), new LiveTopic(ugc), MyConstant.REQUEST_CODE_OPEN_LIVE_DETAIL);
                    } else {
                        UgcDetailsActivity.APIs.start(getActivity(), ugc);
                    }
                    break;
                case R.id.follow: // 点击关注事件
                    // 友盟统计
                    UMengUtils.clickOnEvent(getActivity(), UMengUtils.follow_c);
                    // When a cached user record exists, it decides the follow state; the item's
                    // own isFollowed flag is used only when no record is found or the query
                    // throws. Only follow requests (action 0) are sent from here. Example: an
                    // activity item with isFollowed 99 and no cached record sends nothing.
                    UserDataCache udc = null;
                    try {
                        udc = UserDataDaoImpl.getInstance().queryDataByUid(ugc.getUid());
                    } catch (SQLException ignored) {
                    }
                    if (udc != null) {
                        // 判断关注与取消关注
                        if (udc.getIsfollow() == 0) {
                            // 关注
                            EventBusUtil.sendEvent(new FollowManager.UserFollowRequest(ugc.getUid(), 0, ugc.getUid()).setGroupId(hashCode()).setObj(ugc));
                        }
                    } else if (ugc.getIsFollowed() == 0) {
                        // 关注
                        EventBusUtil.sendEvent(new FollowManager.UserFollowRequest(ugc.getUid(), 0, ugc.getUid()).setGroupId(hashCode()).setObj(ugc));
                    }
                    break;
                case R.id.home_statistics_like: // 点赞
                    UMengUtils.clickOnEvent(getActivity(), UMengUtils.like_c);
                    // isLike 0 sends action 0 to like, and any other value sends action 1 to
                    // unlike; the count and flag change only when the response arrives.
                    if (ugc.getIsLike() == 0) { // 如果没有点赞
                        // 点赞
                        EventBusUtil.sendEvent(new LikeManager.UserContentLikeRequest(ugc.getId(), 0, index).setGroupId(hashCode()).setObj(ugc));
                    } else {
                        // 取消点赞
                        EventBusUtil.sendEvent(new LikeManager.UserContentLikeRequest(ugc.getId(), 1, index).setGroupId(hashCode()).setObj(ugc));
                    }
                    break;
                case R.id.home_statistics_comments: // 跳转评论页面
                    UMengUtils.clickOnEvent(getActivity(), UMengUtils.join_c);
                    if (ugc.getType() == 3) {
                        LiveTopicDetailActivity.APIs.startForResult(getActivity(), new LiveTopic(ugc), MyConstant.REQUEST_CODE_OPEN_LIVE_DETAIL);
                    } else {
                        CommentListActivity.APIs.start(getActivity(), ugc);
                    }
                    break;
                case R.id.user_avatar:
                    // 跳出个人中心界面
                    PersonalCenterActivity.APIs.start(getActivity(), ugc.getUid());
                    break;
                // Toggles showTag locally (0 becomes 1, any other value becomes 0) and redraws
                // only that row, mapping the list index through getRealPosition.
                case R.id.halo_cirle:
                    if (ugc.getShowTag() == 0) {
                        ugc.setShowTag(1);
                    } else {
                        ugc.setShowTag(0);
                    }
                    mAdapter.notifyItemChanged(mAdapter.getRealPosition(index));
                    break;
                case R.id.home_statistics_subscribe:
                    // favorite 1 sends action 1 to cancel, and any other value sends action 0 to
                    // subscribe; the index is stored on the item so the response handler can
                    // redraw that row.
                    if (ugc.getFavorite() != 1) {
                        ugc.setPosition(index);
                        EventBusUtil.sendEvent(new LiveManager.SetAttentionLiveRequest(ugc.getForwardCid(), 0).setGroupId(hashCode()).setObj(ugc));
                    } else {
                        ugc.setPosition(index);
                        EventBusUtil.sendEvent(new LiveManager.SetAttentionLiveRequest(ugc.getForwardCid(), 1).setGroupId(hashCode()).setObj(ugc));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies a confirmed subscribe change to the item carried as obj2, using the request in obj
     * to tell subscribe from cancel, then broadcasts the new state. Example: action 0 on a count
     * of 7 gives 8 with favorite 1, while a cancel on a count of 0 stays at 0.
     */
    public void onEventMainThread(LiveManager.SetAttentionLiveResponse event) {
        if (event.getGroupId() == hashCode()) {
            Object obj = event.getObj();
            if (obj instanceof LiveManager.SetAttentionLiveRequest) {
                LiveManager.SetAttentionLiveRequest r = (LiveManager.SetAttentionLiveRequest) obj;
                OriUgc ugc = (OriUgc) event.getObj2();
                if (r.getAction() == 0) {
                    ugc.setFavoriteCount(ugc.getFavoriteCount() + 1);
                    ugc.setFavorite(1);
                } else {
                    if (ugc.getFavoriteCount() > 0) {
                        ugc.setFavoriteCount(ugc.getFavoriteCount() - 1);
                    }
                    ugc.setFavorite(0);
                }
                // 同步数据
                SyncLiveSubscribeUpdate sync = new SyncLiveSubscribeUpdate(ugc.getId(), ugc.getForwardCid(), ugc.getFavoriteCount(), ugc.getFavorite());
                // The broadcast also reaches this class's own SyncLiveSubscribeUpdate handler,
                // which sets the same values again.
                EventBusUtil.sendEvent(sync);
                mAdapter.notifyItemChanged(ugc.getPosition());
            }
        }
    }

    public void onEventMainThread(LiveManager.SetAttentionLiveResponseError event) {
        if (event.getGroupId() == hashCode()) {
        }
    }

    /**
     * There is no group id check here: every instance updates the first item whose id matches,
     * which keeps tabs showing the same content in step.
     */
    public void onEventMainThread(SyncLiveSubscribeUpdate event) {
        long id = event.getId();
        for (OriUgc p : mData) {
            if (p.getId() == id) {
                p.setFavorite(event.getFavorite());
                p.setFavoriteCount(event.getFavoriteCount());
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 同步点赞数据
    public void onEventMainThread(SyncLikeUpdate event) {
        // Same id-matching update as the subscribe sync, applied to the like count and flag; only
        // the first match is changed.
        for (OriUgc p : mData) {
            if (p.getId() == event.getId()) {
                p.setLikeCount(event.getLikeCount());
                p.setIsLike(event.getLike());
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 关注回调
    public void onEventMainThread(FollowManager.UserFollowResponse event) {
        if (event.getGroupId() == hashCode()) {
            // Only a follow (action 0) is handled. The cached user record, if there is one, is
            // marked followed, and the item's flag goes from 0 to 1. A database error is printed,
            // and the item is still updated.
            if (event.getObj() instanceof FollowManager.UserFollowRequest && event.getObj2() instanceof OriUgc) {
                FollowManager.UserFollowRequest request = (FollowManager.UserFollowRequest) event.getObj();
                OriUgc ugc = (OriUgc) event.getObj2();
                // 关注
                if (request.getAction() == 0) {
                    // 写入数据库
                    try {
                        UserDataCache udc = UserDataDaoImpl.getInstance().queryDataByUid(ugc.getUid());
                        if (udc != null) {
                            udc.setIsfollow(1);
                            UserDataDaoImpl.getInstance().updateByUid(udc);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Items with other flag values, such as the 99 set on activity entries, are
                    // left as they are.
                    if (ugc.getIsFollowed() == 0) {
                        ugc.setIsFollowed(1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    // 关注错误回调
    public void onEventMainThread(FollowManager.UserFollowResponseError event) {
        if (event.getGroupId() == hashCode()) {
            ToastUtil.show(getActivity(), event.getError());
        }
    }

    // 点赞
    public void onEventMainThread(LikeManager.UserContentLikeResponse event) {
        if (event.getGroupId() == hashCode()) {
            if (event.getObj() instanceof LikeManager.UserContentLikeRequest && event.getObj2() instanceof OriUgc) {
                LikeManager.UserContentLikeRequest request = (LikeManager.UserContentLikeRequest) event.getObj();
                OriUgc ugc = (OriUgc) event.getObj2();
                // Action 0 adds one like, and action 1 removes one with the count kept at 0 or
                // above; either way the result is rebroadcast so other instances match. Example: a
                // count of 3 that is liked becomes 4 with isLike 1.
                if (request.getAction() == 0) {
                    ugc.setIsLike(1); // 更新数据
                    ugc.setLikeCount(ugc.getLikeCount() + 1);
                    mAdapter.notifyDataSetChanged();
                } else if (request.getAction() == 1) {
                    ugc.setIsLike(0);
                    if (ugc.getLikeCount() > 0) {
                        ugc.setLikeCount(ugc.getLikeCount() - 1);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // 通知其他fragment更新赞数据
                SyncLikeUpdate sync = new SyncLikeUpdate(ugc.getType(), ugc.getId(), ugc.getForwardCid(), ugc.getLikeCount(), ugc.getIsLike());
                EventBusUtil.sendEvent(sync);
            }
        }
    }

    // 点赞错误回调
    public void onEventMainThread(LikeManager.UserContentLikeResponseError event) {
        if (event.getGroupId() == hashCode()) {
            ToastUtil.show(getActivity(), event.getError());
        }
    }


    /**
     * Does nothing until the first load has created the adapter.
     */
    public void setAnimatable(boolean en) {
        if (mAdapter != null) {
            mAdapter.setAnimatable(en);
        }
    }
}
