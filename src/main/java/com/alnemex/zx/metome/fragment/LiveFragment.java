/*
 * Shows the list of live topics and keeps it in step with events from the event bus. requestData
 * posts a list request tagged with the fragment's hash code, and the matching response handler
 * passes the JSON result to loadData, which either replaces topicList or appends to it depending
 * on sinceId. Pull-to-refresh sets sinceId back to SINCE_ID_REFRESH, while load-more sets it to
 * the last topic's id, so both share that field. Click, menu and room events are accepted only
 * when their group id equals the activity's hash code; they open screens or edit topicList in
 * place before notifying the adapter.
 */
package com.alnemex.zx.metome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;
import com.alnemex.zx.metome.activity.live.CreateLiveTopicActivity;
import com.alnemex.zx.metome.activity.live.LiveTopicDetailActivity;
import com.alnemex.zx.metome.adapter.LiveTopicAdapter;
import com.alnemex.zx.metome.base.BaseFragment;
import com.alnemex.zx.metome.bean.ScrollInfo;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.bean.vo.LiveTopicClick;
import com.alnemex.zx.metome.bean.vo.LiveTopicLongClick;
import com.alnemex.zx.metome.bean.vo.LiveTopicMenuClick;
import com.alnemex.zx.metome.bean.vo.SyncLikeUpdate;
import com.alnemex.zx.metome.bean.vo.SyncLiveSubscribeUpdate;
import com.alnemex.zx.metome.db.dao.impl.LiveListDaoImpl;
import com.alnemex.zx.metome.managers.live.LiveManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.pop.LiveTopicMenu;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 直播系列
 * <p/>
 */
public class LiveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {

    /**
     * When sinceId equals this value, loadData clears topicList before adding the response instead
     * of appending to it.
     */
    private static final int SINCE_ID_REFRESH = -1;
    /**
     * 请求码发布话题回调
     */
    public static final int REQUEST_CODE_CREATE_BACK = 101;

    /**
     * 请求码话题详情回调
     */
    private static final int REQUEST_CODE_DETAIL_BACK = 100;

    /**
     * Filled by the view injector in onCreateView and set back to null by ButterKnife.reset in
     * onDestroyView; onCreateView uses null to decide whether to inflate.
     */
    @InjectView(R.id.live_fragment_root)
    protected View root;

    /**
     * Null between onDestroyView and the next onCreateView, which is why the list-response
     * handlers check it before use.
     */
    @InjectView(R.id.list)
    protected SuperRecyclerView mListView;

    /**
     * Holds every loaded topic in display order; the adapter is built on this same list, and the
     * event handlers find items in it by topic id or by index.
     */
    private List<LiveTopic> topicList = new ArrayList<>();

    private long sinceId = SINCE_ID_REFRESH;// 话题ID，API会返回this value 之前的数据，-1表示请求最新的数据

    /**
     * Created on the first long click and reused afterwards; the close-room handler reads the
     * topic it was last shown for.
     */
    private LiveTopicMenu topicMenu;

    /**
     * Registration here and unregistration in onDestroy keep the handlers running while the view
     * is destroyed and rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册
        EventBusUtil.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The local variable below shadows the field; ButterKnife.inject fills the field with the
        // view whose id is live_fragment_root, and that field is what gets returned. After
        // ButterKnife.reset the field is null again, so the layout is inflated anew.
        if (root == null) {
            View root = inflater.inflate(R.layout.fragment_live, container, false);
            ButterKnife.inject(this, root);
            initView();
        }
        // Every view creation, including reuse of a kept root, starts over from the newest page.
        sinceId = SINCE_ID_REFRESH;
        requestData();
        return root;
    }

    @Override
    public void onDestroy() {
        // UnRegister
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the view references makes a later onCreateView inflate again; the popup menu is
        // released along with the views.
        ButterKnife.reset(this);

        if (topicMenu != null) {
            topicMenu.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

        if (topicMenu != null) {
            topicMenu.dismissPopupView();
        }
    }

    /**
     * Kept in a field so isTopEn can ask it for the last visible position.
     */
    LinearLayoutManager mLayoutManager;

    private void initView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color
                        .holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        mListView.setRefreshListener(this);
        // Registers this fragment for load-more with a threshold of 1.
        mListView.setupMoreListener(this, 1);

        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Sent on each scroll step with whether the list is past its top area, plus the
                // activity and fragment hash codes so receivers can tell which screen scrolled.
                EventBusUtil.sendEvent(new ScrollInfo(isTopEn(), getActivity().hashCode(),
                        LiveFragment.this.hashCode()));
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // get Live List
        EventBusUtil.sendEvent(new LiveManager.AttentionLiveListRequest(sinceId).setGroupId
                (hashCode()));
    }

    /**
     * 加载数据且更新页面数据
     *
     * @param response
     */
    private void loadData(LiveManager.AttentionLiveListResponse response) {

        // A null response comes from the error handler: the list is kept, an adapter is created if
        // none exists yet, and the view is redrawn.
        if (response != null) {
            String json = response.getResponse().getResult();
            try {
                // The result is a JSON object whose showTopicElements array is parsed into
                // LiveTopic beans; a missing object or array leaves list and adapter untouched,
                // and a JSONException is caught with nothing done.
                JSONObject jo = JSON.parseObject(json);
                if (jo != null) {

                    JSONArray ja = jo.getJSONArray("showTopicElements");
                    if (ja != null) {
                        List<LiveTopic> data = JSON.parseArray(ja.toString(), LiveTopic.class);
                        // Example: a refresh replaces the list, even with an empty result; a
                        // load-more on 20 items with 10 returned makes 30, while an empty page
                        // returns early with the 20 unchanged and no adapter call.
                        if (sinceId == SINCE_ID_REFRESH) {
                            // 刷新数据
                            if (topicList != null) {
                                topicList.clear();
                            }

                            if (data != null && !data.isEmpty()) {
                                topicList.addAll(data);
                            }
                        } else {
                            if (data == null || data.isEmpty()) {
                                // 不处理
                                return;
                            } else {
                                topicList.addAll(data);
                            }
                        }

                        // The adapter is created once around topicList itself; later loads hand it
                        // the same list through setData.
                        if (mListView.getAdapter() == null) {
                            mListView.setAdapter(new LiveTopicAdapter(getActivity(), topicList,
                                    root));
                        } else {
                            ((LiveTopicAdapter) mListView.getAdapter()).setData(topicList);
                        }
                    }
                }
            } catch (JSONException e) {
            }

        } else {
            if (mListView.getAdapter() == null) {
                mListView.setAdapter(new LiveTopicAdapter(getActivity(), topicList, root));
            }
            mListView.getAdapter().notifyDataSetChanged();
        }
    }

    @OnClick(R.id.create_live_theme_btn)
    protected void onViewClick(View v) {
        CreateLiveTopicActivity.APIs.startForResult(getActivity(), REQUEST_CODE_CREATE_BACK);
    }

    /**
     * Only responses tagged with this fragment's hash code in requestData are taken; a null list
     * view means the view is gone, so the response is dropped.
     */
    public void onEventMainThread(LiveManager.AttentionLiveListResponse response) {
        if (response.getGroupId() != hashCode() || mListView == null) {
            return;// 非本页面不处理
        }
        // The load-more spinner is hidden before parsing, so it stops even when loadData leaves
        // the list unchanged.
        mListView.hideMoreProgress();
        loadData(response);
    }

    /**
     * On failure the spinner stops and loadData(null) redraws whatever is already loaded.
     */
    public void onEventMainThread(LiveManager.AttentionLiveListResponseError response) {
        if (response.getGroupId() != hashCode() || mListView == null) {
            return;// 非本页面不处理
        }
        mListView.hideMoreProgress();
        loadData(null);
    }

    /**
     * Room responses are tagged with the activity's hash code rather than the fragment's. On
     * success the topic last shown in the popup menu gets status 1, which updateTopicStatus copies
     * onto the list item with the same id before a full redraw.
     */
    public void onEventMainThread(LiveManager.CloseLiveRoomResponse response) {
        if (response.getGroupId() != getActivity().hashCode()) {
            return;// 非本页面不处理
        }

        ToastUtil.show(getActivity(), response.getResponse().getMessage());
        if (topicMenu != null) {
            LiveTopic topic = topicMenu.getTopic();
            if (topic != null) {
                topic.setStatus(1);
                updateTopicStatus(topic);

                mListView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Failures only show the error text; the list is left as it is.
     */
    public void onEventMainThread(LiveManager.CloseLiveRoomResponseError response) {
        if (response.getGroupId() != getActivity().hashCode()) {
            return;// 非本页面不处理
        }

        ToastUtil.show(getActivity(), response.getError());
    }

    public void onEventMainThread(LiveManager.RemoveLiveRoomResponse response) {
        if (response.getGroupId() != getActivity().hashCode()) {
            return;// 非本页面不处理
        }

        // The response carries the request that caused it, and that request's topic id picks the
        // item to drop.
        Object obj = response.getObj();
        if (obj instanceof LiveManager.RemoveLiveRoomRequest) {
            LiveManager.RemoveLiveRoomRequest r = (LiveManager.RemoveLiveRoomRequest) obj;
            long tid = r.getTopicId();
            int position = 0;
            // position counts the items before the match, so it is the removed item's index for
            // notifyItemRemoved. Leaving the loop right after removal keeps the for-each iterator
            // from going on over the changed list; only the first match is removed, and it is also
            // deleted through LiveListDaoImpl.
            for (LiveTopic item : topicList) {
                if (item.getTopicId() == tid) {
                    topicList.remove(item);

                    mListView.getAdapter().notifyItemRemoved(position);
                    LiveListDaoImpl.getInstance().deleteByTopicId(tid);
                    break;
                }
                position++;
            }
        }

    }

    public void onEventMainThread(LiveManager.RemoveLiveRoomResponseError response) {
        if (response.getGroupId() != getActivity().hashCode()) {
            return;// 非本页面不处理
        }

        ToastUtil.show(getActivity(), response.getError());
    }

    public void onEventMainThread(LiveManager.DeleteLiveRoomResponse response) {
        if (response.getGroupId() != getActivity().hashCode()) {
            return;// 非本页面不处理
        }

        Object obj = response.getObj();
        if (obj instanceof LiveManager.DeleteLiveRoomRequest) {
            LiveManager.DeleteLiveRoomRequest r = (LiveManager.DeleteLiveRoomRequest) obj;
            long tid = r.getTopicId();
            int position = 0;
            // Same removal as for RemoveLiveRoomResponse: the first item with the topic id leaves
            // the list, the adapter and LiveListDaoImpl.
            for (LiveTopic item : topicList) {
                if (item.getTopicId() == tid) {
                    topicList.remove(item);

                    mListView.getAdapter().notifyItemRemoved(position);
                    LiveListDaoImpl.getInstance().deleteByTopicId(tid);
                    break;
                }
                position++;
            }
        }

    }

    public void onEventMainThread(LiveManager.DeleteLiveRoomResponseError response) {
        if (response.getGroupId() != getActivity().hashCode()) {
            return;// 非本页面不处理
        }

        ToastUtil.show(getActivity(), response.getError());
    }


    /**
     * 根据topic更新本地界面数据
     *
     * @param topic
     */
    private void updateTopicStatus(LiveTopic topic) {
        // Copies only the status onto the first item with the same id; nothing happens for a null
        // topic or an id not in the list.
        if (topic != null) {
            for (LiveTopic item : topicList) {
                if (item.getTopicId() == topic.getTopicId()) {
                    item.setStatus(topic.getStatus());
                    break;
                }
            }
        }
    }

    /**
     * 根据topic更新本地界面数据
     *
     * @param topic
     * @return 位置
     */
    private int updateTopic(LiveTopic topic) {
        // Returns the index of the updated item, the list size when no id matches, or -1 for null.
        // Example: with three items and a match at the second, item.set copies the topic and 1 is
        // returned; with no match, 3.
        if (topic != null) {
            int position = 0;
            for (LiveTopic item : topicList) {
                if (item.getTopicId() == topic.getTopicId()) {
                    item.set(topic);
                    return position;
                }
                position++;
            }
            return position;
        }
        return -1;
    }

    public void onEventMainThread(LiveTopicMenuClick event) {
        if (event.getGroupdId() != getActivity().hashCode()) {
            return;// 非本页面不处理
        }

        int id = event.getId();
        LiveTopic topic = event.getTopic();
        UserInfo userInfo = UserManager.readUserInfo();
        // The remove action depends on ownership: when the topic's uid equals the uid in the user
        // info read by UserManager, the owner is asked to remove it, otherwise the user is asked
        // to quit it. Ids other than remove and close are ignored.
        switch (id) {
            case R.id.remove:
                if (topic.getUid() == userInfo.getUid()) {// 房主删除话题
                    LiveTopicDetailActivity.APIs.confirmToRemoveTopic(getActivity(), topic);
                } else {
                    LiveTopicDetailActivity.APIs.confirmToQuitTopic(getActivity(), topic);
                }
                break;
            case R.id.close:
                LiveTopicDetailActivity.APIs.confirmToCloseTopic(getActivity(), topic);
                break;
        }
    }

    public void onEventMainThread(LiveTopicClick event) {
        if (event.getGroupId() != getActivity().hashCode()) {
            return;// 非本页面不处理
        }

        int index = event.getIndex();
        // index must be a valid position in topicList, since it is passed straight to get.
        LiveTopic topic = topicList.get(index);
        switch (event.getId()) {
            case R.id.body:// 查看话题详情
                // The result comes back to onActivityResult under REQUEST_CODE_DETAIL_BACK.
                LiveTopicDetailActivity.APIs.startForResult(getActivity(), topic,
                        REQUEST_CODE_DETAIL_BACK);
                break;
            case R.id.user_avatar:
                PersonalCenterActivity.APIs.start(getActivity(), topic.getUid());
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(LiveTopicLongClick event) {
        if (event.getGroupId() != getActivity().hashCode()) {
            return;// 非本页面不处理
        }

        int index = event.getIndex();
        LiveTopic topic = topicList.get(index);
        switch (event.getId()) {
            case R.id.body:// 弹出菜单
                // The menu is built on first use and then reused for every topic, shown anchored
                // to root.
                if (topicMenu == null) {
                    topicMenu = new LiveTopicMenu(getActivity());
                }
                topicMenu.showPopupView(root, topic);
                break;
        }
    }

    public void onEventMainThread(SyncLiveSubscribeUpdate event) {
        // Ignored until the adapter exists; otherwise the first topic with the event's id gets the
        // new subscription count and flag, and the list is handed back to the adapter.
        if (mListView != null && mListView.getAdapter() != null) {
            for (LiveTopic item : topicList) {
                if (item.getTopicId() == event.getTopicId()) {
                    item.setFavoriteCount(event.getFavoriteCount());
                    item.setFavorite(event.getFavorite());
                    ((LiveTopicAdapter) mListView.getAdapter()).setData(topicList);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(SyncLikeUpdate event) {
        // Same pattern as the subscribe update, for the like count and like state.
        if (mListView != null && mListView.getAdapter() != null) {
            for (LiveTopic item : topicList) {
                if (item.getTopicId() == event.getTopicId()) {
                    item.setLikeCount(event.getLikeCount());
                    item.setIsLike(event.getLike());
                    ((LiveTopicAdapter) mListView.getAdapter()).setData(topicList);
                    break;
                }
            }
        }
    }

    /**
     * Also called from onActivityResult after a topic is published.
     */
    @Override
    public void onRefresh() {
        sinceId = SINCE_ID_REFRESH;
        requestData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // With nothing loaded there is no last topic id to page from, so only a toast is shown.
        if (topicList.isEmpty()) {
            // 没有数据则不请求 下一页
            ToastUtil.show(getActivity(), "无法加载更多数据！");
        } else {
            // Example: if the last loaded topic has id 512, sinceId becomes 512 and the next
            // response is appended instead of replacing the list.
            sinceId = topicList.get(topicList.size() - 1).getTopicId();
            requestData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes match the detail screen opened on a topic click and the create screen opened
        // by the create button.
        switch (requestCode) {
            case REQUEST_CODE_DETAIL_BACK:
                // The topic changed; its data is merged into the matching list item by id.
                if (resultCode == MyConstant.RESULT_CODE_UPDATE_TOPIC && data != null) {
                    updateTopic(LiveTopicDetailActivity.APIs.getTopic(data));

                    RecyclerView.Adapter adapter = mListView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_CREATE_BACK:
                // A topic was published, so the list reloads from the top.
                if (resultCode == CreateLiveTopicActivity.RESULT_CODE_CREATE) {
                    onRefresh();// refresh data
                }
                break;
        }
    }

    public void scrollToTop() {
        if (mListView != null && mListView.getAdapter() != null) {
            // Long lists jump straight to the first item while short ones scroll smoothly; for
            // example 50 items jump and 15 items scroll.
            if (mListView.getAdapter().getItemCount() > 20) {
                mListView.getRecyclerView().scrollToPosition(0);
            } else {
                mListView.getRecyclerView().smoothScrollToPosition(0);
            }
        }
    }

    public boolean isTopEn() {
        // True once the last visible position passes 8: a last visible position of 9 gives true, 8
        // gives false, and a missing layout manager gives false.
        return this.mLayoutManager != null && this.mLayoutManager.findLastVisibleItemPosition() > 8;
    }

}
