/*
 * Shows a user's list of diary posts and handles the actions on each row, merging drafts stored in
 * shared preferences with pages fetched from the server. All server work is done by sending
 * request events on the bus. Each request is tagged with this instance's hashCode as its group id,
 * and the response handlers drop events carrying any other group id, so several instances can live
 * side by side. displayUgcs backs the adapter and holds the drafts first on the user's own list,
 * followed by server items; servUgcs holds only server items and supplies the paging cursor. New
 * and resent drafts have their images uploaded first when needed, are published, and are matched
 * back to their entries by creation time, with their status mirrored into preferences. The call
 * order matters: setUserId and setShowTitle come before onActivityCreated, the bus is registered
 * in onCreate, views are injected in onCreateView, the first page is requested in
 * onActivityCreated, and views are nulled in onDestroyView.
 */
package com.alnemex.zx.metome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.IFeelingListActivity;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;
import com.alnemex.zx.metome.activity.live.LiveTopicDetailActivity;
import com.alnemex.zx.metome.activity.ugc.UgcDetailsActivity;
import com.alnemex.zx.metome.adapter.DiaryAdapter;
import com.alnemex.zx.metome.adapter.ListItemAnimator;
import com.alnemex.zx.metome.base.BaseFragment;
import com.alnemex.zx.metome.bean.IFeelingLableNumberTipResults;
import com.alnemex.zx.metome.bean.Results;
import com.alnemex.zx.metome.bean.ScrollInfo;
import com.alnemex.zx.metome.bean.feelinglables.IFeelingLableNumberTip;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.bean.vo.DiaryMenuClick;
import com.alnemex.zx.metome.bean.vo.SyncLikeUpdate;
import com.alnemex.zx.metome.bean.vo.SyncLiveSubscribeUpdate;
import com.alnemex.zx.metome.bean.vo.SyncUgcCreate;
import com.alnemex.zx.metome.bean.vo.UgcClick;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.dialog.PromptDialog;
import com.alnemex.zx.metome.holder.VHBase;
import com.alnemex.zx.metome.managers.competence.CompetenceManager;
import com.alnemex.zx.metome.managers.content.ContentManager;
import com.alnemex.zx.metome.managers.follow.FollowManager;
import com.alnemex.zx.metome.managers.like.LikeManager;
import com.alnemex.zx.metome.managers.live.LiveManager;
import com.alnemex.zx.metome.managers.publish.PublishManager;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.remind.RemindManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.pop.DiaryMenu;
import com.alnemex.zx.metome.service.PerceiveService;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.UMengUtils;
import com.alnemex.zx.metome.utils.UserPreferences;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**日记列表的fragment
 */
public class DiaryFragment extends BaseFragment implements OnMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = DiaryFragment.class.getSimpleName();
    /**
     * The what code of the message that decides whether the send prompt is shown; it is posted
     * from setUserVisibleHint and handled by handler below.
     */
    public static final int SET_V = 0;//没发表状态
    /**
     * A cursor value that asks for the first page; loadData treats a response that arrives while
     * sinceId holds this value as a full refresh that replaces both lists.
     */
    private final int SINCE_ID_REFRESH = -1;
    @InjectView(R.id.srv_list_blog)
    SuperRecyclerView mListView;
    @InjectView(R.id.tv_tips_number)
    TextView tvTipsNumber;
    @InjectView(R.id.fl_tips)
    FrameLayout flTips;
    /**
     * Static, so the unread count is shared by every instance. The news notice handler rebuilds
     * it, initTitle shows it, and the tips click passes it to the opened list and then resets it
     * to 0.
     */
    private static int newMessageNum = 0;
    //已发布的新建日记的时间，避免多个实例重复发布
    private static long publishedCreateTime = 0;

    @InjectView(R.id.diary_title)
    View mTitleView;

    @InjectView(R.id.diary_send_layout)
    RelativeLayout diary_send_layout;//写日记提示布局

    private DiaryAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * -1 stands for the signed-in user; reqUgcs, loadData and onActivityCreated treat it the same
     * as that user's uid.
     */
    private long mId = -1;
    private boolean mShowTitle = true;
    private DiaryMenu mDiaryMenu;
    private OriUgc ugcTest;

    /**
     * 个人动态列表，服务器返回的列表数据
     */
    private List<OriUgc> servUgcs = new ArrayList<>();

    /**
     * cell显示用的列表
     */
    private List<OriUgc> displayUgcs = new ArrayList<>();
    /**
     * The paging cursor: -1 for a refresh, otherwise the id of the last server item, set by
     * onMoreAsked just before reqUgcs.
     */
    private long sinceId = -1;

    /**
     * 七牛上传失败次数
     */
    private int index = 0;

    private int indexTest = 0;

    /**
     * Reset by uploadImg2QiNiu and counted up by each successful image upload; publishing starts
     * only when it equals the number of images.
     */
    private int bitmapNum = 0;//成功上传的图片数
    /**
     * 多张图片上传到七牛成功返回的<图片的七牛key,图片在数组中的下标值>
     */
    private Map<String, Integer> keyString;

    /**
     * 多个模块共用该fragment，日记发表布局显示时机控制
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_V:
                    //由于多个模块同时使用该fragment，所以需要该布局只显示于日记模块
                    if (displayUgcs.size() == 0) {
                        // The prompt is shown at most once. It appears only while the list is
                        // empty and the stored tag is "first_tag". The tag is then saved as
                        // "second_tag", so every later check hides the prompt.
                        String tag = UserPreferences.getInstance().getDiarySend(getActivity());
                        if ("first_tag".equals(tag)) {
                            diary_send_layout.setVisibility(View.VISIBLE);
                            UserPreferences.getInstance().saveDiarySend(getActivity(), "second_tag");
                        } else {
                            diary_send_layout.setVisibility(View.GONE);
                        }
                    } else {
                        diary_send_layout.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Must be called before onActivityCreated, which reads mId to pick the title, the tips switch
     * and whose list to request. Returns this so it can be chained with setShowTitle.
     */
    public DiaryFragment setUserId(long id) {
        mId = id;
        return this;
    }

    /**
     * Read once in onActivityCreated, where it sets the title view's final visibility; returns
     * this for chaining.
     */
    public DiaryFragment setShowTitle(boolean s) {
        mShowTitle = s;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus is registered here and unregistered only in onDestroy, so events keep arriving
        // while the view is destroyed; for that reason the list response handlers check mListView
        // for null.
        EventBusUtil.register(this);
        mDiaryMenu = new DiaryMenu(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog, container, false);
        ButterKnife.inject(this, view);
        // A recreated view needs a new adapter bound to the new list view, so clearing this makes
        // the next loadData call go through bindListView instead of updating the old adapter.
        mAdapter = null;
        initView();
        initTitle();
        return view;
    }


    private void initView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mLayoutManager = llm;
        mListView.setLayoutManager(llm);
        mListView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        mListView.getRecyclerView().setItemAnimator(new ListItemAnimator());
        mListView.setRefreshListener(this);
        // When the list nears its end the library calls onMoreAsked, which requests the next page.
        mListView.setupMoreListener(this, 1);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll broadcasts whether the list has passed item 8 (see isTopEn), tagged
                // with the activity and fragment hash codes so listeners can tell which list sent
                // it.
                EventBusUtil.sendEvent(new ScrollInfo(isTopEn(), getActivity().hashCode(), DiaryFragment.this.hashCode()));
            }
        });
    }

    private void initTitle() {

        flTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The server-side count is cleared and the badge hidden. The local count is put
                // into the intent before it is reset to 0, so the opened list still receives it.
                requestCleanNotice();
                tvTipsNumber.setText("");
                tvTipsNumber.setVisibility(View.GONE);
                ((MainActivity) getActivity()).setTabTips(4, false);
                Intent intent = new Intent(getActivity(), IFeelingListActivity.class);
                intent.putExtra("number", newMessageNum);
                startActivity(intent);
                newMessageNum = 0;
            }
        });
        // When the view is rebuilt, the badge is restored from the shared static count.
        if (tvTipsNumber != null) {
            if (newMessageNum != 0) {
                VHBase.showView(tvTipsNumber, true);
                tvTipsNumber.setText(String.valueOf(newMessageNum));
            } else {
                VHBase.showView(tvTipsNumber, false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UserInfo userInfo = UserManager.readUserInfo();
        // The tips switch is turned on only for the signed-in user's own list, meaning mId equals
        // their uid or is -1.
        if (mId == userInfo.getUid() || mId == -1) {
            PerceiveService.setTipsSwitch(true);
            VHBase.showView(mTitleView, true);
        } else {
            PerceiveService.setTipsSwitch(false);
            VHBase.showView(mTitleView, false);
        }
        // mShowTitle decides the title's final visibility and overrides the branch above; that
        // branch still decides the tips switch.
        VHBase.showView(mTitleView, mShowTitle);
        sinceId = SINCE_ID_REFRESH;
        reqUgcs();
    }

    /**
     * 设置是否可见， 在对用户可见时显示日记发表布局
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, a message asks the handler to decide whether the
        // send prompt should be shown.
        if (isVisibleToUser) {
            handler.obtainMessage(SET_V).sendToTarget();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resetting the cursor makes loadData replace both lists when the response arrives.
        sinceId = SINCE_ID_REFRESH;
        reqUgcs();
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The cursor is taken from servUgcs rather than displayUgcs, so drafts at the top never
        // serve as a cursor. For example, with 10 server items loaded, the next request uses the
        // id of the 10th item.
        if (servUgcs.isEmpty()) {
            ToastUtil.show(getActivity(), "无法加载更多数据！");
        } else {
            int lastIndex = servUgcs.size() - 1;
            sinceId = servUgcs.get(lastIndex).getId();
            reqUgcs();
        }
    }

    /**
     * 加载本地和网络的合并数据
     */
    private void loadData(PublishManager.PublishMyListResponse response) {
        // Drafts are read from the "oriUgcs" preferences file under the key "tempUgcs"; the result
        // is null when nothing is stored.
        SharedPrefsUtils spu = new SharedPrefsUtils(getActivity(), "oriUgcs");
        ArrayList<OriUgc> localUgcs = spu.getObject("tempUgcs", ArrayList.class);
        UserInfo userInfo = UserManager.readUserInfo();
        if (response != null) {
            //从服务器上获取到的PublishMyListResponse包含了响应数据，必须调用返回值的getResponse()方法才能返回数据
            Results results = response.getResponse().getResult();
            List<OriUgc> tempUgcs = results.getResults();
            if (tempUgcs != null && tempUgcs.size() > 0) {
                diary_send_layout.setVisibility(View.GONE);
            }
            // On a refresh both lists are cleared. Drafts go first, but only on the user's own
            // list, followed by the server page. For example, 2 drafts and 10 server items leave
            // displayUgcs with 12 entries and servUgcs with 10.
            if (sinceId == SINCE_ID_REFRESH) {
                if (displayUgcs != null) {
                    displayUgcs.clear();
                }
                if (servUgcs != null) {
                    servUgcs.clear();
                }
                if (localUgcs != null && !localUgcs.isEmpty()) {
                    if (mId == userInfo.getUid() || mId == -1) {
                        displayUgcs.addAll(localUgcs);
                    }
                }
                if (tempUgcs != null && !tempUgcs.isEmpty()) {
                    displayUgcs.addAll(tempUgcs);
                    servUgcs.addAll(tempUgcs);
                }
            } else {
                // For a next page, an empty page returns early and leaves the lists and the
                // adapter untouched.
                if (tempUgcs == null || tempUgcs.isEmpty()) {
                    return;
                } else {
                    displayUgcs.addAll(tempUgcs);
                    servUgcs.addAll(tempUgcs);
                }
            }
            // The first load after a view is created binds a new adapter; later loads push the
            // list into the existing one.
            if (mAdapter == null) {
                bindListView();
            } else {
                mAdapter.setData(displayUgcs);
            }
        } else {
            // A null response means the request failed. The lists stay as they were, and the
            // adapter is only created or redrawn.
            if (mAdapter == null) {
                bindListView();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化列表适配器
     */
    private void bindListView() {
        // The adapter is built on displayUgcs; later changes reach it through setData or
        // notifyDataSetChanged calls.
        mAdapter = new DiaryAdapter(getActivity(), this, displayUgcs);
        mListView.setAdapter(mAdapter);
        mAdapter.setRecyclerView(mListView.getRecyclerView());
    }

    /**
     * 从列表中移除一项
     */
    private void swipeRecycleItem(int index) {
        // index is a position in displayUgcs, and an index out of range throws
        // IndexOutOfBoundsException. servUgcs is not changed, so the paging cursor stays the same.
        displayUgcs.remove(index);
        mAdapter.setData(displayUgcs);
    }

    /**
     * 刷新重发状态
     */
    private void refreshResendStatus(long time, OriUgc.UgcSendStatus status) {
        // Drafts are matched by creation time, and every entry with that time receives the status.
        for (OriUgc ugc : displayUgcs) {
            if (ugc.getTime() == time) {
                ugc.setSendStatus(status);
            }
        }
        mAdapter.setData(displayUgcs);
    }

    /**
     * 修改发布状态
     */
    private void alterLocalSendStatus(OriUgc ugc, OriUgc.UgcSendStatus status) {
        SharedPrefsUtils spu = new SharedPrefsUtils(getActivity(), "oriUgcs");
        // Only the stored copy is changed. The first stored draft with the same time is updated,
        // then the whole list is written back.
        ArrayList<OriUgc> oriUgcs = spu.getObject("tempUgcs", ArrayList.class);
        if (oriUgcs != null && !oriUgcs.isEmpty()) {
            for (OriUgc localUgc : oriUgcs) {
                if (ugc.getTime() == localUgc.getTime()) {
                    localUgc.setSendStatus(status);
                    break;
                }
            }
        }
        spu.setObject("tempUgcs", oriUgcs);
    }

    /**
     * 删除缓存日记跟状态
     */
    private void removeLocalData(long compareTime) {
        SharedPrefsUtils spu = new SharedPrefsUtils(getActivity(), "oriUgcs");
        // Removes the draft and its cover image file from storage, then writes the list back.
        ArrayList<OriUgc> oriUgcs = spu.getObject("tempUgcs", ArrayList.class);
        if (oriUgcs != null && !oriUgcs.isEmpty()) {
            deleteLocalCropImg(compareTime, oriUgcs);
        }
        spu.setObject("tempUgcs", oriUgcs);
    }

    /**
     * 删除本地裁剪图片
     */
    private void deleteLocalCropImg(long compareTime, ArrayList<OriUgc> oriUgcs) {
        // Only the first draft with a matching time is removed. The break right after the removal
        // is required, because continuing a for-each over an ArrayList after remove generally
        // throws ConcurrentModificationException.
        for (OriUgc localUgc : oriUgcs) {
            if (compareTime == localUgc.getTime()) {
                String localPath = localUgc.getCoverImage();
                if (!StringUtils.isEmpty(localPath)) {
                    File file = new File(localPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                oriUgcs.remove(localUgc);
                break;
            }
        }
    }


    /**
     * （取消）点赞显示图标改变
     */
    private void switchLikedView(int index) {
        // Toggles the like locally and adjusts the count by one; a negative index does nothing. A
        // toast appears only when unliking.
        if (index >= 0) {
            OriUgc ugc = displayUgcs.get(index);
            if (ugc.getIsLike() == 1) {
                ToastUtil.show(getActivity(), "取消成功！");
                ugc.setIsLike(0);
                ugc.setLikeCount(ugc.getLikeCount() - 1);
            } else {
                ugc.setIsLike(1);
                ugc.setLikeCount(ugc.getLikeCount() + 1);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 本地ugc和返回的ugc转换
     */
    private void convertUgc(OriUgc srcUgc, OriUgc desUgc) {
        // Server values are copied into the existing display entry so that it keeps its position.
        // The time field is not copied, so the entry can still be found by its time afterwards.
        desUgc.setSendStatus(OriUgc.UgcSendStatus.SUCCESS);
        desUgc.setCreateTime(srcUgc.getCreateTime());
        desUgc.setId(srcUgc.getId());
        desUgc.setFeeling(srcUgc.getFeeling());
        desUgc.setContent(srcUgc.getContent());
        desUgc.setType(srcUgc.getType());
        desUgc.setContentType(srcUgc.getContentType());
        desUgc.setForwardCid(srcUgc.getForwardCid());
        desUgc.setCoverImage(srcUgc.getCoverImage());
        desUgc.setTid(srcUgc.getTid());
        desUgc.setUid(srcUgc.getUid());
    }

    /**
     * 发布一条新消息(传过来的OriUgc，即说说内容)
     */
    private void publishUgc(OriUgc ugc) {
        // Type 1 skips uploading and sends the first URL as the cover. Any other type uploads its
        // images first and publishes once all of them succeed, or publishes at once with an empty
        // image string when it has none.
        ArrayList<String> urls = ugc.getOriginUrls();
        String coverImage = "";
        if (1 == ugc.getType()) {
            if (urls != null && !urls.isEmpty()) {
                coverImage = urls.get(0);
            }
            publish2Server(ugc, coverImage);
        } else {
            if (urls != null && !urls.isEmpty()) {
                uploadImg2QiNiu(ugc, urls);
            } else {
                publish2Server(ugc, "");
            }
        }
    }

    /**
     * 删除说说弹窗提示
     */
    private void deleteUgcDialog(final int index, final OriUgc ugc) {
        // Confirming sends the server delete; closing the dialog does nothing.
        PromptDialog.getInstance().getMultiplePrompt(getActivity(), null, getString(R.string.delete_note),
                getString(R.string.delete), getString(R.string.cancel), new PromptDialog.CallBackMultiple() {
                    @Override
                    public void confirm() {
                        deleteServerUgc(index, ugc);
                    }

                    @Override
                    public void close() {

                    }
                });
    }

    public void onEventMainThread(UgcClick event) {
        // Clicks from other instances' adapters carry another group id and are ignored.
        if (event.getGroupId() != hashCode()) return;
        switch (event.getId()) {
            case R.id.halo_cirle://切换显示标记
                int position = event.getIndex();
                OriUgc cell = event.getCell();
                // showTag flips between 0 and 1, and only that row is redrawn.
                if (cell.getShowTag() == 0) {
                    cell.setShowTag(1);
                } else {
                    cell.setShowTag(0);
                }
                mAdapter.notifyItemChanged(position);
                break;
            case R.id.follow:
                OriUgc fu = event.getCell();
                UserDataCache udc = null;
                try {
                    // A SQLException is swallowed and leaves udc null, so the item's own
                    // isFollowed flag decides instead of the cached row. In either case a follow
                    // request is sent only when the user is not already followed.
                    udc = UserDataDaoImpl.getInstance().queryDataByUid(fu.getUid());
                } catch (SQLException e) {

                }
                if (udc != null) {
                    if (udc.getIsfollow() == 0) {
                        FollowManager.UserFollowRequest request = new FollowManager.UserFollowRequest(fu.getUid(), 0, fu.getUid());
                        request.setGroupId(hashCode());
                        EventBusUtil.sendEvent(request);
                    }
                } else {
                    if (fu.getIsFollowed() == 0) {
                        FollowManager.UserFollowRequest request = new FollowManager.UserFollowRequest(fu.getUid(), 0, fu.getUid());
                        request.setGroupId(hashCode());
                        EventBusUtil.sendEvent(request);
                    }
                }
                break;
            case R.id.home_statistics_like://点赞事件
                OriUgc ugc = event.getCell();
                // Failed and still-sending items can't be liked; a toast tells the user which case
                // applies.
                if (ugc.getSendStatus() == OriUgc.UgcSendStatus.FAULT) {
                    ToastUtil.show(getActivity(), R.string.cannot_open_before_upload);
                    break;
                }
                if (ugc.getSendStatus() == OriUgc.UgcSendStatus.SENDING) {
                    ToastUtil.show(getActivity(), R.string.cannot_open_when_uploading);
                    break;
                }
                UMengUtils.clickOnEvent(getActivity(), UMengUtils.like_c);
                // Action 0 likes and action 1 unlikes, matching the branches in the like response
                // handler.
                if (ugc.getIsLike() == 0) {
                    LikeManager.UserContentLikeRequest request = new LikeManager.UserContentLikeRequest(ugc.getId(), 0, index);
                    request.setGroupId(hashCode());
                    request.setObj(ugc);
                    EventBusUtil.sendEvent(request);
                } else {
                    LikeManager.UserContentLikeRequest request = new LikeManager.UserContentLikeRequest(ugc.getId(), 1, index);
                    request.setGroupId(hashCode());
                    request.setObj(ugc);
                    EventBusUtil.sendEvent(request);
                }
                break;
            case R.id.body://评论事件
                OriUgc ugc1 = event.getCell();
                // ugc没有发布成功
                if (ugc1.getSendStatus() == OriUgc.UgcSendStatus.FAULT) {
                    ToastUtil.show(getActivity(), R.string.cannot_open_before_upload);
                    break;
                }
                if (ugc1.getSendStatus() == OriUgc.UgcSendStatus.SENDING) {
                    ToastUtil.show(getActivity(), R.string.cannot_open_when_uploading);
                    break;
                }

                // Type 3 opens the live topic detail. Any other type falls through into the
                // comments case below, which repeats the status checks and then opens
                // UgcDetailsActivity.
                if(ugc1.getType() == 3){
                    LiveTopicDetailActivity.APIs.startForResult(getActivity(), new LiveTopic(ugc1), MyConstant.REQUEST_CODE_OPEN_LIVE_DETAIL);
                    break;
                }
            case R.id.home_statistics_comments:
                OriUgc ugc2 = event.getCell();
                // ugc没有发布成功
                if (ugc2.getSendStatus() == OriUgc.UgcSendStatus.FAULT) {
                    ToastUtil.show(getActivity(), R.string.cannot_open_before_upload);
                    break;
                }
                if (ugc2.getSendStatus() == OriUgc.UgcSendStatus.SENDING) {
                    ToastUtil.show(getActivity(), R.string.cannot_open_when_uploading);
                    break;
                }

                if (ugc2.getType() == 3) {
                    LiveTopicDetailActivity.APIs.startForResult(getActivity(), new LiveTopic(ugc2), MyConstant.REQUEST_CODE_OPEN_LIVE_DETAIL);
                    break;
                }

                // 跳转
                UgcDetailsActivity.APIs.start(getActivity(), ugc2);

                break;
            case R.id.user_avatar:
                OriUgc ugc3 = event.getCell();
                // Opens the profile of the item's author.
                PersonalCenterActivity.APIs.start(getActivity(), ugc3.getUid());
                break;
            case R.id.home_statistics_subscribe://关注事件
                OriUgc ugc5 = event.getCell();
                if (ugc5.getSendStatus() == OriUgc.UgcSendStatus.FAULT) {
                    ToastUtil.show(getActivity(), R.string.cannot_open_before_upload);
                    break;
                }
                if (ugc5.getSendStatus() == OriUgc.UgcSendStatus.SENDING) {
                    ToastUtil.show(getActivity(), R.string.cannot_open_when_uploading);
                    break;
                }

                // A favorite value of 1 means already subscribed, so action 1 unsubscribes; any
                // other value subscribes with action 0. The request targets forwardCid, not the
                // item id.
                if (ugc5.getFavorite() != 1) {
                    LiveManager.SetAttentionLiveRequest subscribe = new LiveManager.SetAttentionLiveRequest(ugc5.getForwardCid(), 0);
                    subscribe.setGroupId(hashCode());
                    EventBusUtil.sendEvent(subscribe);
                } else {
                    LiveManager.SetAttentionLiveRequest subscribe = new LiveManager.SetAttentionLiveRequest(ugc5.getForwardCid(), 1);
                    subscribe.setGroupId(hashCode());
                    EventBusUtil.sendEvent(subscribe);
                }
                break;
            case R.id.menu:
                OriUgc ugc4 = event.getCell();
                // Only items that are still sending are blocked, so failed drafts can open the
                // menu to be resent or removed.
                if (ugc4.getSendStatus() == OriUgc.UgcSendStatus.SENDING) {
                    ToastUtil.show(getActivity(), R.string.cannot_open_when_uploading);
                    break;
                }
                Activity a = getActivity();
                // The popup is anchored to the root view of a MainActivity or
                // PersonalCenterActivity host; in any other host nothing is shown.
                if (a instanceof MainActivity) {
                    mDiaryMenu.showPopupView(((MainActivity) a).getRootView(), event.getIndex(), ugc4);
                } else if (a instanceof PersonalCenterActivity) {
                    mDiaryMenu.showPopupView(((PersonalCenterActivity) a).getRootView(), event.getIndex(), ugc4);
                }
                break;
        }
    }

    public void onEventMainThread(DiaryMenuClick event) {
        // Menu clicks belonging to other instances are ignored, as is a click without an item.
        if (event.getGroupdId() != hashCode()) return;
        int id = event.getId();
        int index = event.getIndex();
        OriUgc ugc = event.getUgc();
        if (ugc == null) return;
        switch (id) {
            case R.id.right_private: //只有自己可见
                // Right 0 makes the item private and right 1 makes it public; modifyContent sends
                // nothing when the right already matches.
                modifyContent(ugc, 0);
                break;
            case R.id.right_public: //公开
                modifyContent(ugc, 1);
                break;
            case R.id.remove: //删除
                // Failed drafts exist only locally, so they are removed from the list and from
                // preferences at once, with no server call. Any other item goes through the
                // confirm dialog and a server delete.
                if (ugc.getSendStatus() == OriUgc.UgcSendStatus.FAULT) {
                    swipeRecycleItem(index);
                    removeLocalData(ugc.getTime());
                } else {
                    deleteUgcDialog(index, ugc);
                }
                break;
            case R.id.resend: //重发
                // The status is set to SENDING first, so the click checks block the item while it
                // is republished.
                refreshResendStatus(ugc.getTime(), OriUgc.UgcSendStatus.SENDING);
                publishUgc(ugc);
                break;
        }
    }

    public void onEventMainThread(PublishManager.PublishMsgResponse event) {
        if (event.getGroupId() != hashCode()) return;
        LogUtil.i(TAG, event.getDataResponse().getMessage());
        ToastUtil.show(getActivity(), "发布成功！");
        OriUgc oriUgc = event.getDataResponse().getResult();
        long time = event.getTime();
        // The response's time identifies the draft that was published. That entry is converted in
        // place, and its stored draft and cover image are removed.
        for (OriUgc ugc : displayUgcs) {
            if (time == ugc.getTime()) {
                convertUgc(oriUgc, ugc);
                removeLocalData(ugc.getTime());
                break;
            }
        }
        mAdapter.setData(displayUgcs);
    }

    public void onEventMainThread(PublishManager.PublishMsgResponseError event) {
        if (event.getGroupId() != hashCode()) return;
        LogUtil.e(TAG, event.getError());
        ToastUtil.show(getActivity(), "发布失败！");
        long time = event.getTime();
        // Marking the draft FAULT in preferences as well keeps the failed state when drafts are
        // reloaded on a refresh.
        for (OriUgc ugc : displayUgcs) {
            if (time == ugc.getTime()) {
                ugc.setSendStatus(OriUgc.UgcSendStatus.FAULT);
                alterLocalSendStatus(ugc, OriUgc.UgcSendStatus.FAULT);
                break;
            }
        }
        mAdapter.setData(displayUgcs);
    }


    public void onEventMainThread(PublishManager.PublishMyListResponse event) {
        // mListView is null after onDestroyView, so responses that arrive then are dropped.
        if (event.getGroupId() != hashCode() || mListView == null) return;
        mListView.hideMoreProgress();
        loadData(event);
    }

    public void onEventMainThread(PublishManager.PublishMyListResponseError event) {
        if (event.getGroupId() != hashCode() || mListView == null) return;
        mListView.hideMoreProgress();
        // Passing null tells loadData that no data arrived.
        loadData(null);
    }

    public void onEventMainThread(CompetenceManager.CompetenceModifyContentResponse event) {
        if (event.getGroupId() != hashCode()) return;
        Object obj = event.getObj();
        Object obj2 = event.getObj2();
        // The right is changed only after the server confirms. The request and the item come back
        // as obj and obj2.
        if (obj instanceof CompetenceManager.CompetenceModifyContentRequest && obj2 instanceof OriUgc) {
            CompetenceManager.CompetenceModifyContentRequest request = (CompetenceManager.CompetenceModifyContentRequest) obj;
            OriUgc ugc = (OriUgc) obj2;
            ugc.setRights(request.getRights());
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CompetenceManager.CompetenceModifyContentResponseError event) {
        if (event.getGroupId() != hashCode()) return;
        LogUtil.e(TAG, event.getError());
        ToastUtil.show(getActivity(), "修改失败！");
    }

    public void onEventMainThread(ContentManager.DeleteContentResponse event) {
        if (event.getGroupId() != hashCode()) return;
        LogUtil.i(TAG, event.getDataResponse().getMessage());
        ToastUtil.show(getActivity(), "删除成功！");
        // The index is the display position captured when the dialog was opened; the long is
        // narrowed to int.
        swipeRecycleItem((int) event.getIndex());

    }

    public void onEventMainThread(ContentManager.DeleteContentResponseError event) {
        if (event.getGroupId() != hashCode()) return;
        LogUtil.e(TAG, "[NO - DeleteContentResponse]" + event.getError());
        ToastUtil.show(getActivity(), "删除失败！");
    }

    public void onEventMainThread(LikeManager.UserContentLikeResponse event) {
        if (event.getGroupId() != hashCode()) return;
        if (event.getObj() instanceof LikeManager.UserContentLikeRequest
                && event.getObj2() instanceof OriUgc) {

            LikeManager.UserContentLikeRequest request = (LikeManager.UserContentLikeRequest) event.getObj();
            OriUgc ugc = (OriUgc) event.getObj2();
            // Action 0 counts up by one; action 1 counts down but never below 0.
            if (request.getAction() == 0) {
                ugc.setIsLike(1);
                ugc.setLikeCount(ugc.getLikeCount() + 1);
                mAdapter.notifyDataSetChanged();

            } else if (request.getAction() == 1) {
                ugc.setIsLike(0);
                if (ugc.getLikeCount() > 0) {
                    ugc.setLikeCount(ugc.getLikeCount() - 1);
                }
                mAdapter.notifyDataSetChanged();
            }
            // Broadcast so other lists showing the same item can update through the SyncLikeUpdate
            // handler, which is not group-filtered.
            SyncLikeUpdate sync = new SyncLikeUpdate(
                    ugc.getType(),
                    ugc.getId(),
                    ugc.getForwardCid(),
                    ugc.getLikeCount(),
                    ugc.getIsLike());

            EventBusUtil.sendEvent(sync);
        }
    }

    public void onEventMainThread(LikeManager.UserContentLikeResponseError event) {
        if (event.getGroupId() != hashCode()) return;
        LogUtil.e(TAG, event.getError());
    }

    public void onEventMainThread(RemindManager.CleanNewsNumberResponse event) {
        // Only the group check runs; a successful clean needs no further work.
        if (event.getGroupId() != hashCode()) return;
    }

    public void onEventMainThread(RemindManager.CleanNewsNumberResponseError event) {
        if (event.getGroupId() != hashCode()) return;
        LogUtil.e(TAG, event.getError());
    }

    public void onEventMainThread(RemindManager.NewsNumberNoticeResponse response) {
        // Only an instance hosted in MainActivity reacts. There is no group id check, so every
        // such instance handles the notice.
        Activity a = getActivity();
        if (a instanceof MainActivity) {
            LogUtil.i(TAG, "[YES - NewsNumberNoticeResponse]" + response.getResponse().toString());
            if (response != null) {
                IFeelingLableNumberTipResults results = response.getResponse().getResult();
                List<IFeelingLableNumberTip> tempUgcs = results.getTips();
                // The count is rebuilt from scratch. For example, tips with counts 2 and 3 give 5,
                // which is shown in the badge and on tab 4. A total of 0 or less hides the badge;
                // a null or empty tip list leaves the count at 0 and the badge unchanged.
                newMessageNum = 0;
                if (tempUgcs != null && tempUgcs.size() != 0) {
                    LogUtil.e(TAG, "YES NewsNumberNoticeResponse" + tempUgcs.size());
                    for (IFeelingLableNumberTip iFeelingLableNumberTip : tempUgcs) {
                        newMessageNum = newMessageNum + iFeelingLableNumberTip.getCount();
                    }
                    if (newMessageNum <= 0) {
                        newMessageNum = 0;
                        VHBase.showView(tvTipsNumber, false);
                    } else {
                        VHBase.showView(tvTipsNumber, true);
                        if (tvTipsNumber != null) {
                            tvTipsNumber.setText(String.valueOf(newMessageNum));
                        }
                        ((MainActivity) getActivity()).setTabTips(4, true);
                    }
                }
                if (tempUgcs != null && tempUgcs.size() == 0) {

                }
            }
        }
    }

    public void onEventMainThread(SyncUgcCreate ucs) {
        OriUgc ugc = ucs.getUgc();
        // A newly created diary is inserted at the top and shown before publishing starts. Only
        // the first instance to handle it publishes; the publish response later finds it again
        // by its time.
        displayUgcs.add(0, ugc);
        mAdapter.setData(displayUgcs);
        if (publishedCreateTime != ugc.getTime()) {
            publishedCreateTime = ugc.getTime();
            publishUgc(ugc);
        }
    }

    public void onEventMainThread(SyncLikeUpdate event) {
        for (OriUgc p : displayUgcs) {
            // Entries with id 0 are skipped, so a zero id never matches; only the first matching
            // entry is updated.
            if (p.getId() != 0 && p.getId() == event.getId()) {
                p.setLikeCount(event.getLikeCount());
                p.setIsLike(event.getLike());
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onEventMainThread(SyncLiveSubscribeUpdate event) {
        // Items are matched by id and only the first match is updated.
        long id = event.getId();
        for (OriUgc p : displayUgcs) {
            if (p.getId() == id) {
                p.setFavorite(event.getFavorite());
                p.setFavoriteCount(event.getFavoriteCount());
                mAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    public void onEventMainThread(RemindManager.NewsNumberResponseError error) {
        // Only logged, and only in an instance hosted in MainActivity.
        Activity a = getActivity();
        if (a instanceof MainActivity) {
            LogUtil.e(TAG, "[NO - NewsNumberResponseError]" + error.getError());
        }
    }

    /**
     * 七牛上传图片，结果返回的是key值
     */
    private void uploadImg2QiNiu(final OriUgc ugc, final ArrayList<String> urls) {
        // bitmapNum and keyString are fields reset here and filled by the upload callbacks. Every
        // upload starts at once, and the uploads may finish in any order.
        bitmapNum = 0;
        final QiNiuManagers qiNiuManagers = new QiNiuManagers();
        final UserInfo uInfo = UserManager.readUserInfo();
        ugcTest = ugc;
        keyString = new HashMap<String, Integer>();
        final StringBuffer sbUploadUrls = new StringBuffer();
        final int size = urls.size();
        for (int i = 0; i < size; i++) {
            loadingImage(qiNiuManagers, uInfo, sbUploadUrls, i, size, ugc, urls);
        }
    }

    /**
     * 上传单张图片，失败时重试
     */
    private void loadingImage(final QiNiuManagers qiNiuManagers, final UserInfo uInfo, final StringBuffer sbUploadUrls, final int i, final int size, final OriUgc ugc, final ArrayList<String> urls) {
        // Called once per image and again on each retry with the same i, so a retried image keeps
        // its slot.
        qiNiuManagers.uploadImage(urls.get(i), uInfo.getUid(), uInfo.getToken(), Config.getVersion(), new QiNiuManagers.UploadQiNiuCallBack() {
            @Override
            public void complete(String key) {
                if ("".equals(key)) {
                    // An empty key means the upload failed. index is a single counter shared by
                    // every image, which gives at most 3 retries in a row across all of them, and
                    // any success resets it to 0. After the limit is reached the draft is marked
                    // failed, so it can be resent from its menu.
                    if (index < 3) {
                        loadingImage(qiNiuManagers, uInfo, sbUploadUrls, i, size, ugc, urls);
                        index++;
                    } else {
                        index = 0;
                        refreshResendStatus(ugc.getTime(), OriUgc.UgcSendStatus.FAULT);
                        alterLocalSendStatus(ugc, OriUgc.UgcSendStatus.FAULT);
                    }
                } else {
                    index = 0;
                    bitmapNum++;
                    // The key is stored with a trailing ";" and mapped to the image's position.
                    keyString.put(key + ";", i);
                    // Only after every image has succeeded are the keys put back in their original
                    // order. The comparator sorts by position in descending order, and the loop
                    // walks backwards, which gives ascending order. For example, keys a at 0, b at
                    // 1 and c at 2 sort to c, b, a, are appended as "a;b;c;", and the final ";" is
                    // removed to give "a;b;c".
                    if (bitmapNum == size) {
                        List<Map.Entry<String, Integer>> info = new ArrayList<Map.Entry<String, Integer>>(keyString.entrySet());
                        Collections.sort(info, new Comparator<Map.Entry<String, Integer>>() {
                            @Override
                            public int compare(Map.Entry<String, Integer> obj1, Map.Entry<String, Integer> obj2) {
                                return obj2.getValue() - obj1.getValue();
                            }
                        });
                        for (int j = info.size() - 1; j >= 0; j--)
                            sbUploadUrls.append(info.get(j).getKey());
                        sbUploadUrls.deleteCharAt(sbUploadUrls.length() - 1);
                        publish2Server(ugc, sbUploadUrls.toString());
                    }
                }
            }
        });
    }

    private void publish2Server(OriUgc ugc, String imageUrls) {
        // Only type 1 sends its contentType, forwardCid, title and type; every other type sends 0,
        // 0, "" and 0. The time travels with the request so the publish response can find the
        // draft.
        int contentType = 0, forwardCid = 0;
        String title = "";
        int type = 0;
        if (ugc.getType() == 1) {
            contentType = ugc.getContentType();
            forwardCid = ugc.getForwardCid();
            title = ugc.getTitle();
            type = ugc.getType();
        }
        PublishManager.PublishMsgRequest request = new PublishManager.PublishMsgRequest(
                ugc.getTime(),
                ugc.getFeeling(),
                ugc.getContent(),
                ugc.getRights(),
                imageUrls,
                contentType,
                forwardCid,
                title,
                type);
        request.setGroupId(hashCode());
        EventBusUtil.sendEvent(request);
    }

    /**
     * 请求个人动态列表
     */
    private void reqUgcs() {
        UserInfo uInfo = UserManager.readUserInfo();
        // An mId of -1 or equal to the user's own uid requests the signed-in user's list;
        // otherwise the list for mId is requested. Either way the current cursor is sent.
        if (mId == -1 || mId == uInfo.getUid()) {
            PublishManager.PublishMyListRequest request = new PublishManager.PublishMyListRequest(uInfo.getUid(), sinceId);
            request.setGroupId(hashCode());
            EventBusUtil.sendEvent(request);
        } else {
            PublishManager.PublishMyListRequest request = new PublishManager.PublishMyListRequest(mId, sinceId);
            request.setGroupId(hashCode());
            EventBusUtil.sendEvent(request);
        }
    }

    private void modifyContent(OriUgc ugc, int rights) {
        // No request is sent when the right already matches. The item rides along as obj so the
        // response handler can update it.
        if (ugc.getRights() != rights) {
            CompetenceManager.CompetenceModifyContentRequest request = new CompetenceManager.CompetenceModifyContentRequest(
                    ugc.getId(),
                    rights);
            request.setGroupId(hashCode());
            request.setObj(ugc);
            EventBusUtil.sendEvent(request);
        }
    }

    public void showSendDiaryLayout() {
        // Hides the send prompt if it is visible; does nothing before the view exists or after it
        // has been reset.
        if (diary_send_layout != null && diary_send_layout.getVisibility() == View.VISIBLE) {
            diary_send_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 删除已发布说说
     */
    private void deleteServerUgc(int index, OriUgc ugc) {
        // The display index travels with the request so the response can remove the right row.
        ContentManager.DeleteContentRequest request = new ContentManager.DeleteContentRequest(ugc.getId(), index);
        request.setGroupId(hashCode());
        EventBusUtil.sendEvent(request);
    }

    /**
     * 请求点赞
     */
    private void requestLike(int index, OriUgc ugc) {
        // Always sends action 0, which is a like.
        LikeManager.UserContentLikeRequest request = new LikeManager.UserContentLikeRequest(ugc.getId(), 0, index);
        request.setGroupId(hashCode());
        request.setObj(ugc);
        EventBusUtil.sendEvent(request);
    }

    /**
     * 清理新消息数
     */
    private void requestCleanNotice() {
        // The response handler only checks the group id; the badge is cleared by the caller.
        RemindManager.CleanNewsNumberRequest request = new RemindManager.CleanNewsNumberRequest();
        request.setGroupId(hashCode());
        EventBusUtil.sendEvent(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, which is why the list handlers check mListView.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before destruction, pairing with the registration in onCreate.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    public void scrollToTop() {
        if (mListView != null && mListView.getAdapter() != null) {
            // Lists with more than 20 items jump straight to the top; shorter ones scroll there
            // smoothly.
            if (mListView.getAdapter().getItemCount() > 20) {
                mListView.getRecyclerView().scrollToPosition(0);
            } else {
                mListView.getRecyclerView().smoothScrollToPosition(0);
            }
        }
    }

    public boolean isTopEn() {
        // True when the last visible position is above 8, for example when items 5 to 9 are
        // showing; false before the layout manager exists.
        return mLayoutManager != null && mLayoutManager.findLastVisibleItemPosition() > 8;
    }

    public void setAnimatable(boolean en) {
        // Has no effect until an adapter has been bound.
        if (mAdapter != null) {
            mAdapter.setAnimatable(en);
        }
    }
}
