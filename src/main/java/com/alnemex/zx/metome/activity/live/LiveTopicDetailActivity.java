/*
 * Shows one live topic as a list of cells and lets the user post text and images, like, subscribe,
 * follow the author, share a rendered card and report the topic. data holds consecutive rows of a
 * local cache, starting at offset dataTopId. requestData reads the cache at offset sinceId and,
 * when the cache runs short, asks the server for newer rows. Requests travel over the event bus
 * tagged with this activity's hashCode, and most onEventMainThread handlers drop replies with
 * another group id. While the topic's status is 0, a timer repeats the forward load every 3000 ms.
 */
package com.alnemex.zx.metome.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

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
import com.alnemex.zx.metome.activity.ugc.ReportActivity;
import com.alnemex.zx.metome.adapter.LiveTopicDetailAdapter;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.GetFavoriteFellowsResult;
import com.alnemex.zx.metome.bean.content.CustomerCard;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.bean.vo.LiveTopicClick;
import com.alnemex.zx.metome.bean.vo.SyncLikeUpdate;
import com.alnemex.zx.metome.bean.vo.SyncLiveSubscribeUpdate;
import com.alnemex.zx.metome.bean.vo.UDetailsItemClick;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.db.dao.impl.LiveListDaoImpl;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.LiveListCache;
import com.alnemex.zx.metome.dialog.PromptDialog;
import com.alnemex.zx.metome.dialog.SendingDialog;
import com.alnemex.zx.metome.holder.VCInputModel;
import com.alnemex.zx.metome.holder.VCLiveShareCard;
import com.alnemex.zx.metome.holder.VCTitleStatistic;
import com.alnemex.zx.metome.managers.base.BaseRequest;
import com.alnemex.zx.metome.managers.follow.FollowManager;
import com.alnemex.zx.metome.managers.like.LikeManager;
import com.alnemex.zx.metome.managers.live.GetFavoriteFellowsRequest;
import com.alnemex.zx.metome.managers.live.GetFavoriteFellowsResponse;
import com.alnemex.zx.metome.managers.live.GetFavoriteFellowsResponseError;
import com.alnemex.zx.metome.managers.live.LiveManager;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.report.ReportManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.network.HttpUrl;
import com.alnemex.zx.metome.pop.AddIFeelingPopWindow;
import com.alnemex.zx.metome.pop.ReportPopWindow;
import com.alnemex.zx.metome.pop.SharePopWindow;
import com.alnemex.zx.metome.share.ShareUtil;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LiveTopicDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {
    @InjectView(R.id.list)
    SuperRecyclerView listView;
    @InjectView(R.id.live_topic_detial_root)
    View rootView;
    LiveTopicDetailAdapter adapter;
    /**
     * Passed to the adapter with every setData call. The toggle button flips it, and initParas
     * reads it from the "Live Collapse" preferences keyed by topic id.
     */
    boolean collapsed = false;
    private LiveTopic topic;
    private VCTitleStatistic mStatistic;
    private ArrayList<LiveTopicCell> data = new ArrayList<>();
    /**
     * Cache offset of data.get(0), so the cell at data index i is cache row dataTopId + i. After
     * initParas it only moves down, when onRefresh prepends older rows.
     */
    private int dataTopId = 0;
    /**
     * Cache offset that the next requestData reads from. It is set just before each call: to
     * dataTopId + data.size() for forward loads, or up to 20 rows above dataTopId for onRefresh.
     */
    private int sinceId = 0;
    private int lastSinceId = 0;
    private final static int SINCE_ID_DEFAULT_START = 0;
    /**
     * Largest number of rows per cache read. A read that returns fewer rows is treated as the
     * cache having nothing more after sinceId.
     */
    private final static int DATA_LOAD_STEP = 20;
    private final static int DATA_LOAD_MAX = 100;
    /**
     * Fragment id of the cell that the server list request continues from; it is 0 when data is
     * empty.
     */
    private long fragmentId = 0L;
    private VCInputModel mInputModel;
    private AddIFeelingPopWindow addFeelingPopWindow;
    private SharePopWindow mSharePopWindow;
    private ReportPopWindow mReportPopWindow;
    /**
     * Follow state of the topic author from the last user info reply. It starts at 99, so the
     * first reply that reports another value redraws the list. A follow request is sent only while
     * it is 0.
     */
    private int follow = 99;
    /**
     * Camera output path reported by the input model. onSaveInstanceState saves it and onCreate
     * restores it, so a capture can still be sent after the activity is recreated.
     */
    private String photoPath;
    /**
     * onMoreAsked and onRefresh set it. It is cleared on the local paths of requestData or in the
     * list response and error handlers, so manual loads do not overlap. The timer does not check
     * it.
     */
    private boolean isLoading = false;
    private Handler autoRefreshHandler;
    private boolean autoRefreshEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_topic_detail);
        // The handler must exist before initParas, because its first requestData can end in
        // tryAutoRefresh. initParas also relies on mStatistic and mInputModel, which initTitle and
        // initViews build.
        autoRefreshHandler = new Handler();
        initShareConfig();
        initTitle();
        initViews();
        initParas();
        mSharePopWindow = new SharePopWindow(this, this);
        mReportPopWindow = new ReportPopWindow(this, this);
        addFeelingPopWindow = new AddIFeelingPopWindow(this);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        // Permissions are requested whenever either of them has not been granted yet.
        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission
                .CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MyConstant.REQUEST_CODE_FOR_PERMISSION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // The grant results are walked in step with permissions, but neither denial has any
        // effect.
        if (requestCode == MyConstant.REQUEST_CODE_FOR_PERMISSION) {
            int i = 0;
            for (String per : permissions) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(per)) {

                    }
                    if (android.Manifest.permission.CAMERA.equals(per)) {

                    }
                }
                i++;
            }
        }
    }

    private void initTitle() {
        mStatistic = new VCTitleStatistic(rootView);

        // The view stays disabled until a like reply or error re-enables it, which prevents
        // repeated requests. A selected view means the topic is liked, so it sends action 1;
        // otherwise it sends action 0, which the reply handler treats as liking.
        View like = mStatistic.getLikeView();
        if (like != null) {
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if (v.isSelected()) {
                        EventBusUtil.sendEvent(new LikeManager.UserContentLikeRequest(topic.getCid(), 1, -1)
                                .setGroupId(LiveTopicDetailActivity.this.hashCode()));
                    } else {
                        EventBusUtil.sendEvent(new LikeManager.UserContentLikeRequest(topic.getCid(), 0, -1)
                                .setGroupId(LiveTopicDetailActivity.this.hashCode()));
                    }

                }
            });
        }

        View sub = mStatistic.getSubscribView();
        if (sub != null) {
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if (v.isSelected()) {
                        // Subscribing follows the same pattern: a selected view sends action 1 and
                        // an unselected one sends 0. The SetAttentionLive reply or error
                        // re-enables the view.
                        EventBusUtil.sendEvent(new LiveManager.SetAttentionLiveRequest(topic.getTopicId(), 1).setGroupId(LiveTopicDetailActivity.this.hashCode()));
                    } else {
                        EventBusUtil.sendEvent(new LiveManager.SetAttentionLiveRequest(topic.getTopicId(), 0).setGroupId(LiveTopicDetailActivity.this.hashCode()));
                    }
                }
            });
        }

        View share = mStatistic.getShareView();
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the share popup with the report entry visible and the forward entry
                    // hidden.
                    mSharePopWindow.hideForwardView();
                    mSharePopWindow.showPopupView(rootView);
                    mSharePopWindow.hideReportView(false);
                    mSharePopWindow.hideForwardView();
                }
            });
        }


    }

    private void initViews() {
        mInputModel = new VCInputModel(rootView, new VCInputModel.Callback() {
            @Override
            public void onShowFeelingPopWindow() {
                // topic is set only in initParas, after initViews, so it is handed to the popup
                // each time the popup is shown.
                if (addFeelingPopWindow != null) {
                    addFeelingPopWindow.setTopic(topic);
                    addFeelingPopWindow.showPopupView(rootView);
                }
            }

            @Override
            public void onUpdatePhotoPath(String photoPath) {
                LiveTopicDetailActivity.this.photoPath = photoPath;
            }

            @Override
            public void onCloseLiveTopic() {
                // This only shows a confirmation. The close request carries this activity's
                // hashCode, so the CloseLiveRoomResponse handler here picks up the reply and
                // finishes the screen.
                APIs.confirmToCloseTopic(LiveTopicDetailActivity.this, topic);
            }

            @Override
            public void onSendMessage(String text) {
                UserInfo ui = UserManager.readUserInfo();
                // The third argument is 0 when the current user owns the topic and 1 otherwise.
                // The reply triggers a forward load so the new message appears.
                EventBusUtil.sendEvent(new LiveManager.SpeakLiveRoomRequest(topic.getTopicId(), 0,
                        topic.getUid() == ui.getUid() ? 0 : 1, text, null)
                        .setGroupId(LiveTopicDetailActivity.this.hashCode()));
            }


            @Override
            public void onShowTooLongError(int maxLength) {
                ToastUtil.show(LiveTopicDetailActivity.this, getString(R.string.live_input_error_too_long, maxLength));
            }

        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        listView.setLayoutManager(lm);
        listView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        listView.setRefreshListener(this);
        // The library calls onMoreAsked as the list nears its end, with 1 as its threshold.
        listView.setupMoreListener(this, 1);

        // The share card starts hidden; shareTo3rdParty fills it and shows it.
        mShareCard = new VCLiveShareCard(mShareFrame);
        mShareCard.show(false);

    }

    @InjectView(R.id.live_share_frame)
    View mShareFrame;
    private VCLiveShareCard mShareCard;

    private void initParas() {
        Intent it = this.getIntent();
        // getTopic returns an empty LiveTopic when the extra is missing, so topic is non-null from
        // here on.
        topic = APIs.getTopic(it);
        adapter = new LiveTopicDetailAdapter(this, data, topic, dataTopId, collapsed);
        listView.setAdapter(adapter);
        // A status of 0 keeps the input tool and, through tryAutoRefresh, the 3000 ms refresh. Any
        // other status calls showInputTool(false).
        if (topic.getStatus() != 0) {
            mInputModel.showInputTool(false);
        } else {
            mInputModel.hideInputMethod();
        }

        UserInfo userInfo = UserManager.readUserInfo();
        // The owner cannot subscribe to their own topic and gets the input model's advanced mode
        // instead.
        if (topic.getUid() == userInfo.getUid()) {
            mStatistic.enableSubscribe(false);
            mInputModel.enterAdvanceMode(true);
        } else {
            mStatistic.enableSubscribe(true);
            mInputModel.enterAdvanceMode(false);
        }
        mStatistic.selectSubscribe(topic.getFavorite() == 1 ? true : false);
        mStatistic.setSubscribeNumber(topic.getFavoriteCount());

        mStatistic.selectLike(topic.getIsLike() == 1 ? true : false);
        mStatistic.setLikeNumber(topic.getLikeCount());

        // The first load shows the newest 20 cached rows. With 55 rows cached, sinceId and
        // dataTopId both become 35 and the read covers rows 35 to 54. With 12 rows cached, both
        // become 0.
        int size = LiveListDaoImpl.getInstance().size(topic.getTopicId());
        lastSinceId = sinceId;
        sinceId = size - DATA_LOAD_STEP;
        sinceId = sinceId < 0 ? 0 : sinceId;
        dataTopId = sinceId;

        // Fetches the author's info, whose reply sets follow for the follow button.
        EventBusUtil.sendEvent(new UserManager.UserInfoRequest(topic.getUid()).setGroupId(hashCode()));
        // With dir 0, a load never goes to the server while data has cells, so the server is asked
        // only when this topic's cache is empty. The callback scrolls to the bottom when rows
        // arrived and the window does not start at row 0.
        requestData(0, 0, new BaseRequest.Callback() {
            @Override
            public void run(int what, Object object) {
                if (what > 0 && sinceId != 0)
                    listView.getRecyclerView().smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        });
        // The stored value for this topic reaches the adapter with the next setData call.
        collapsed = getSharedPreferences("Live Collapse", Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(topic.getTopicId()), false);
    }

    /**
     * Reads up to step rows from the cache at sinceId, or 20 rows when step is outside 1 to 20.
     * dir is positive for loads after the window, negative for onRefresh and 0 for the first load.
     * The callback gets the row count, either here or, after a server request, from the
     * GetLiveListResponse handler. Every path that does not go to the server clears isLoading and
     * restarts the timer.
     */
    private void requestData(int dir, int step, BaseRequest.Callback callback) {
        if (topic == null) {
            return;
        }
        List<LiveListCache> buffer = LiveListDaoImpl.getInstance().query(topic.getTopicId(), sinceId, step <= 0
                || step > DATA_LOAD_STEP ? DATA_LOAD_STEP : step);
        // When sinceId is at or past dataTopId, the read continues after the window and its rows
        // are appended. Otherwise they are older rows to prepend.
        if (sinceId >= dataTopId) {
            boolean changed = false;
            for (LiveListCache p : buffer) {
                data.add(new LiveTopicCell(p));
                changed = true;
            }
            // A short read means the cache holds no more rows after sinceId.
            if (buffer.size() < DATA_LOAD_STEP) {
                boolean reqRemote = true;
                if (data.size() > 0) {
                    if (dir > 0) {
                        // index is the data position of the first row just read. Take dataTopId
                        // 35, 20 cells held and sinceId 55. An empty read leaves index 20 equal to
                        // data.size(), so the server is asked for cells after the last held
                        // fragment. If the read returned 3 rows, data now has 23 cells, index 20
                        // falls inside it and no server request is made.
                        int index = sinceId - dataTopId;
                        if (index >= 0 && index >= data.size()) {
                            fragmentId = data.get(data.size() - 1).getFragmentId();
                        } else {
                            fragmentId = data.get(sinceId - dataTopId).getFragmentId();
                            reqRemote = false;
                        }
                    } else {
                        // With dir 0 or negative and cells already held, the server is never
                        // asked.
                        reqRemote = false;
                    }
                } else {
                    // With nothing held, the server list starts from fragment 0.
                    fragmentId = 0L;
                }
                if (reqRemote) {
                    // isLoading stays set until the list response or error handler clears it. The
                    // callback travels with the request and runs in the response handler.
                    EventBusUtil.sendEvent(new LiveManager.GetLiveListRequest(topic.getTopicId(), fragmentId)
                            .setGroupId(hashCode()).setCallback(callback));
                } else {
                    if (callback != null) {
                        callback.run(buffer.size(), null);
                    }
                    tryAutoRefresh();
                    isLoading = false;
                }
            } else {
                if (callback != null)
                    callback.run(buffer.size(), null);
                tryAutoRefresh();
                isLoading = false;
            }
            // The adapter gets the list again only if rows were appended.
            if (changed)
                adapter.setData(data, dataTopId, collapsed);
        } else {
            // This is the prepend path from onRefresh, so the window now starts at sinceId.
            dataTopId = sinceId;
            ArrayList<LiveTopicCell> buffer2 = new ArrayList<>();
            int index = sinceId;
            for (LiveListCache p : buffer) {
                buffer2.add(new LiveTopicCell(p));
                index++;
            }
            if (buffer2.size() > 0) {
                data.addAll(0, buffer2);
                adapter.setData(data, dataTopId, collapsed);
            }
            if (callback != null)
                callback.run(buffer.size(), null);
            tryAutoRefresh();
            isLoading = false;
        }
    }

    /**
     * Parses the liveElements array of the server reply into cells, stores them through the cache
     * DAO and appends the cells the DAO returns. It returns the parsed count even when the insert
     * throws and nothing is appended. A JSON error returns 0, and a null response only redraws the
     * list.
     */
    private int loadData(LiveManager.GetLiveListResponse response) {
        int size = 0;
        if (response != null) {
            String json = response.getResponse().getResult();
            try {
                JSONObject jo = JSON.parseObject(json);
                if (jo != null) {
                    JSONArray ja = jo.getJSONArray("liveElements");
                    if (ja != null) {
                        List<LiveTopicCell> buffer = JSON.parseArray(ja.toString(), LiveTopicCell.class);
                        if (buffer != null && !buffer.isEmpty()) {
                            List<LiveTopicCell> buffer1 = new ArrayList<>();
                            try {
                                buffer1 = LiveListDaoImpl.getInstance().insert(topic.getTopicId(), buffer);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            data.addAll(buffer1);
                            adapter.setData(data, dataTopId, collapsed);
                            size = buffer.size();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        return size;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is released and set to null, and the input callback checks for null before
        // using it.
        if (addFeelingPopWindow != null) {
            addFeelingPopWindow.release();
            addFeelingPopWindow = null;
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The timer is stopped first so it cannot start a load during this one; the load ends by
        // calling tryAutoRefresh again. sinceId moves to the row just past the window, for example
        // 55 when 20 cells start at 35.
        cancelAutoRefresh();
        if (!isLoading) {
            isLoading = true;
            lastSinceId = sinceId;
            sinceId = dataTopId + data.size();
            requestData(1, 0, null);
        }
    }

    @Override
    public void onRefresh() {
        cancelAutoRefresh();
        // A load happens only when older cached rows exist above the window. At dataTopId 0 the
        // spinner is just stopped.
        if (dataTopId > 0 && !isLoading) {
            isLoading = true;
            // step is the number of rows between the new sinceId and dataTopId. With dataTopId 35,
            // step is 20, sinceId becomes 15 and rows 15 to 34 are prepended. With dataTopId 15,
            // 15 minus 20 is negative, so step is 15 and sinceId is clamped to 0, which reads rows
            // 0 to 14.
            int step = dataTopId - DATA_LOAD_STEP < 0 ? (dataTopId - SINCE_ID_DEFAULT_START) : DATA_LOAD_STEP;
            lastSinceId = sinceId;
            sinceId = dataTopId - DATA_LOAD_STEP;
            sinceId = sinceId < 0 ? 0 : sinceId;
            requestData(-1, step, new BaseRequest.Callback() {
                @Override
                public void run(int what, Object object) {
                    // Scrolling to the number of rows prepended keeps the cell that was first at
                    // the top of the view.
                    if (what > 0)
                        listView.getRecyclerView().scrollToPosition(what);
                }
            });
        } else {
            listView.getSwipeToRefresh().setRefreshing(false);
        }
    }

    /**
     * Puts the avatars of the users in the reply, which shareTo3rdParty requested, into the share
     * card. The error handler passes null instead.
     */
    public void onEventMainThread(GetFavoriteFellowsResponse event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }
        GetFavoriteFellowsResult result = event.getDataResponse().getResult();
        if (result != null) {
            List<UserInfo> list = result.getUserElements();
            // There is one avatar per user, in list order. A null result leaves the fans as
            // shareTo3rdParty reset them, null.
            String[] avatars = new String[list.size()];
            int i = 0;
            for (UserInfo p : list) {
                avatars[i++] = p.getAvatar();
            }
            mShareCard.setFans(avatars);
        }
    }

    public void onEventMainThread(GetFavoriteFellowsResponseError event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }
        mShareCard.setFans(null);
    }

    public void onEventMainThread(LikeManager.UserContentLikeResponse event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }
        View like = mStatistic.getLikeView();
        if (like != null) {
            like.setEnabled(true);
        }
        // The view is re-enabled on any reply first. The request that produced the reply decides
        // the new state. Action 0 sets isLike to 1 and adds one, so 4 becomes 5. Any other action
        // clears isLike and subtracts one, but never below 0. The header itself is redrawn only in
        // the SyncLikeUpdate handler, not here.
        if (event.getObj() instanceof LikeManager.UserContentLikeRequest) {
            LikeManager.UserContentLikeRequest request = (LikeManager.UserContentLikeRequest) event.getObj();
            if (request.getAction() == 0) {
                topic.setIsLike(1);
                topic.setLikeCount(topic.getLikeCount() + 1);
            } else {
                topic.setIsLike(0);
                if (topic.getLikeCount() > 0) {
                    topic.setLikeCount(topic.getLikeCount() - 1);
                }
            }
            SyncLikeUpdate sync = new SyncLikeUpdate(3, topic.getCid(), topic.getTopicId(),
                    topic.getLikeCount(), topic.getIsLike());
            EventBusUtil.sendEvent(sync);
        }
    }

    public void onEventMainThread(LikeManager.UserContentLikeResponseError event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }
        ToastUtil.show(this, event.getError());
        View like = mStatistic.getLikeView();
        if (like != null) {
            like.setEnabled(true);
        }
    }

    public void onEventMainThread(UserManager.UserInfoResponse response) {
        if (response.getGroupId() != hashCode()) {
            return;
        }
        CustomerCard.UserEntity ue = response.getDataResponse().getResult();
        // follow changes, and the list is redrawn, only when the reply differs from the stored
        // value.
        if (follow != ue.getIsFollowed()) {
            follow = ue.getIsFollowed();
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(UserManager.UserInfoResponseError error) {
        if (error.getGroupId() != hashCode()) {
            return;
        }
        ToastUtil.showDevMsg(this, error.getError());
    }

    public void onEventMainThread(LiveManager.SetAttentionLiveResponse event) {
        if (event.getGroupId() == hashCode()) {
            ToastUtil.show(this, event.getResponse().getMessage());
            Object obj = event.getObj();
            // This mirrors the like handler. Action 0 adds one to the favorite count and sets
            // favorite; other actions subtract one, down to 0, and clear it. The header is redrawn
            // only from the SyncLiveSubscribeUpdate handler. The subscribe view is re-enabled
            // whatever the request was.
            if (obj instanceof LiveManager.SetAttentionLiveRequest) {
                LiveManager.SetAttentionLiveRequest r = (LiveManager.SetAttentionLiveRequest) obj;
                if (r.getAction() == 0) {
                    topic.setFavoriteCount(topic.getFavoriteCount() + 1);
                    topic.setFavorite(1);
                } else {
                    if (topic.getFavoriteCount() > 0) {
                        topic.setFavoriteCount(topic.getFavoriteCount() - 1);
                    }
                    topic.setFavorite(0);
                }
                SyncLiveSubscribeUpdate sync = new SyncLiveSubscribeUpdate(topic.getCid(), topic.getTopicId(),
                        topic.getFavoriteCount(), topic.getFavorite());
                EventBusUtil.sendEvent(sync);
            }
            View v = mStatistic.getSubscribView();
            if (v != null) {
                v.setEnabled(true);
            }
        }
    }

    /**
     * There is no group id filter here, so any update for this topic id replaces the counts and
     * redraws the header, whoever sent it.
     */
    public void onEventMainThread(SyncLiveSubscribeUpdate sync) {
        if (topic.getTopicId() == sync.getTopicId()) {
            topic.setFavoriteCount(sync.getFavoriteCount());
            topic.setFavorite(sync.getFavorite());
            mStatistic.selectSubscribe(topic.getFavorite() == 1 ? true : false);
            mStatistic.setSubscribeNumber(topic.getFavoriteCount());
        }
    }

    public void onEventMainThread(SyncLikeUpdate sync) {
        if (topic.getTopicId() == sync.getTopicId()) {
            topic.setLikeCount(sync.getLikeCount());
            topic.setIsLike(sync.getLike());
            mStatistic.selectLike(topic.getIsLike() == 1 ? true : false);
            mStatistic.setLikeNumber(topic.getLikeCount());
        }
    }

    public void onEventMainThread(LiveManager.SetAttentionLiveResponseError event) {
        if (event.getGroupId() == hashCode()) {
            ToastUtil.show(this, event.getError());
            View v = mStatistic.getSubscribView();
            if (v != null) {
                v.setEnabled(true);
            }
        }
    }

    public void onEventMainThread(LiveManager.CloseLiveRoomResponse event) {
        if (event.getGroupId() == hashCode()) {
            // Only close requests tagged with this activity's hashCode reach this code, and
            // confirmToCloseTopic tags them that way when given this activity.
            ToastUtil.show(this, event.getResponse().getMessage());
            // Returns the closed topic to the caller as JSON.
            setResult(MyConstant.RESULT_CODE_UPDATE_TOPIC, new Intent().putExtra(MyConstant.INTENT_KEY_LIVE_TOPIC, JSON.toJSONString(topic)));
            finish();
        }
    }

    public void onEventMainThread(LiveManager.CloseLiveRoomResponseError event) {
        if (event.getGroupId() == hashCode()) {
            ToastUtil.show(this, event.getError());
        }
    }

    public void onEventMainThread(LiveManager.GetLiveListResponse event) {
        if (event.getGroupId() == hashCode()) {
            // Runs the callback that requestData attached, passing the number of cells parsed. It
            // then ends the load the same way the local paths do.
            int size = loadData(event);
            Object obj = event.getObj();
            if (obj instanceof LiveManager.GetLiveListRequest) {
                LiveManager.GetLiveListRequest r = (LiveManager.GetLiveListRequest) obj;
                if (r.getCallback() != null) {
                    r.getCallback().run(size, null);
                }
            }
            listView.hideMoreProgress();
            tryAutoRefresh();
            isLoading = false;
        }
    }

    public void onEventMainThread(LiveManager.GetLiveListResponseError event) {
        if (event.getGroupId() == hashCode()) {
            // On failure the callback does not run, but isLoading is cleared and the timer
            // restarted so the next load can proceed.
            ToastUtil.show(this, event.getError());
            listView.hideMoreProgress();
            tryAutoRefresh();
            isLoading = false;
        }
    }

    public void onEventMainThread(LiveManager.SpeakLiveRoomResponse event) {
        if (event.getGroupId() == hashCode()) {
            Object obj = event.getObj();
            if (obj instanceof LiveManager.SpeakLiveRoomRequest) {
                LiveManager.SpeakLiveRoomRequest r = (LiveManager.SpeakLiveRoomRequest) obj;
                // Requests of type 3 or 4 close the feeling popup. Other requests with content
                // type 1 dismiss the sending dialog that onActivityResult showed. Every reply then
                // loads forward from the window end.
                if (r.getType() != 4 && r.getType() != 3) {
                    if (r.getContentType() == 1) {
                        SendingDialog.getInstance().dismiss();
                    }
                } else {
                    if (addFeelingPopWindow != null) {
                        addFeelingPopWindow.dismissPopupWindow();
                    }
                }
            }
            lastSinceId = sinceId;
            sinceId = dataTopId + data.size();
            // This load neither checks nor sets isLoading.
            requestData(1, 0, new BaseRequest.Callback() {
                @Override
                public void run(int what, Object object) {
                    if (what > 0)
                        listView.getRecyclerView().smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            });
        }
    }

    public void onEventMainThread(LiveManager.SpeakLiveRoomResponseError event) {
        if (event.getGroupId() == hashCode()) {
            // sendImages posts an empty error message when an upload yields no key, and that
            // closes the sending dialog silently. A non-empty message is only shown as a toast.
            if (!TextUtils.isEmpty(event.getError())) {
                ToastUtil.show(this, event.getError());
            } else {
                SendingDialog.getInstance().dismiss();
            }
        }
    }

    public void onEventMainThread(FollowManager.UserFollowResponse response) {
        if (response.getGroupId() == hashCode()) {
            Object obj = response.getObj();
            if (obj instanceof FollowManager.UserFollowRequest) {
                FollowManager.UserFollowRequest r = (FollowManager.UserFollowRequest) obj;
                // Only a follow action (0) is handled: follow becomes 1, the author's cached user
                // row is updated and the list redrawn. The redraw is skipped if the DAO throws.
                if (r.getAction() == 0) {
                    ToastUtil.showDevMsg(this, response.getResponse().getMessage());
                    follow = 1;
                    try {
                        UserDataDaoImpl.getInstance().updateByUid(topic.getUid(), follow);
                        adapter.setData(data, dataTopId, collapsed);
                        adapter.notifyDataSetChanged();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void onEventMainThread(FollowManager.UserFollowResponseError error) {
        if (error.getGroupId() == hashCode()) {
            String msg = error.getError();
            if (!TextUtils.isEmpty(msg))
                ToastUtil.show(this, error.getError());
        }
    }

    public void onEventMainThread(LiveTopicClick liveTopicClick) {
        if (liveTopicClick.getGroupId() != hashCode()) {
            return;
        }
        int id = liveTopicClick.getId();
        int index = liveTopicClick.getIndex();
        switch (id) {
            case R.id.follow: {
                // A follow request goes out only while follow is 0, as set by the author info
                // reply. Both the target and the extra argument are the author's uid.
                if (follow == 0) {
                    UserInfo userInfo = UserManager.readUserInfo();
                    EventBusUtil.sendEvent(new FollowManager.UserFollowRequest(topic.getUid(), 0,
                            topic.getUid()).setGroupId(hashCode()));
                }
            }
            break;
            case R.id.toggle_btn: {
                // Flips the collapse state and passes it to the adapter again.
                collapsed = collapsed ? false : true;
                adapter.setData(data, dataTopId, collapsed);
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.user_avatar: {
                // A click on a cell's avatar opens that cell's author; without a cell it opens the
                // topic author.
                LiveTopicCell item = liveTopicClick.getCell();
                if (item != null) {
                    PersonalCenterActivity.APIs.start(this, item.getUid());
                } else {
                    PersonalCenterActivity.APIs.start(this, topic.getUid());
                }
            }
            break;
        }

    }

    /**
     * Report replies are not filtered by group id, so any report result on the bus shows a toast
     * here.
     */
    public void onEventMainThread(ReportManager.SendReportResponse response) {
        ToastUtil.show(this, R.string.report_ok);
    }

    public void onEventMainThread(ReportManager.SendReportResponseError response) {
        ToastUtil.show(this, R.string.report_failed);
    }


    public void onEventMainThread(UDetailsItemClick uDetailsItemClick) {
        if (uDetailsItemClick.getGroupId() != hashCode()) {
            return;
        }
        // The share popup entries map to shareTo3rdParty types: ll_share_01 to 1, ll_share_02 to 3
        // and ll_share_03 to 0. ll_share_04 replaces the share popup with the report popup.
        switch (uDetailsItemClick.getViewId()) {
            case R.id.ll_share_01: {
                if (mSharePopWindow != null) {
                    mSharePopWindow.dismissPopupView();
                }
                shareTo3rdParty(1);
            }
            break;
            case R.id.ll_share_02: {
                if (mSharePopWindow != null) {
                    mSharePopWindow.dismissPopupView();
                }
                shareTo3rdParty(3);
            }
            break;
            case R.id.ll_share_03: {
                if (mSharePopWindow != null) {
                    mSharePopWindow.dismissPopupView();
                }
                shareTo3rdParty(0);
            }
            break;
            case R.id.ll_share_04: {
                if (mSharePopWindow != null) {
                    mSharePopWindow.dismissPopupView();
                }
                if (mReportPopWindow != null) {
                    mReportPopWindow.showPopupView(rootView);
                }
            }
            break;
            case R.id.ll_forward: {
                if (mSharePopWindow != null) {
                    mSharePopWindow.dismissPopupView();
                }
            }
            break;
            case R.id.report_cancel: {
                if (mReportPopWindow != null) {
                    mReportPopWindow.dismissPopupView();
                }
            }
            break;
            case R.id.report_ad: {
                // The report reason is 1 for report_ad and 2 for report_porn. report_others opens
                // ReportActivity instead, passing the topic's content id as ugcId.
                EventBusUtil.sendEvent(new ReportManager.SendReportRequest(topic.getCid(), 1, null));
                if (mReportPopWindow != null) {
                    mReportPopWindow.dismissPopupView();
                }
            }
            break;
            case R.id.report_porn: {
                EventBusUtil.sendEvent(new ReportManager.SendReportRequest(topic.getCid(), 2, null));
                if (mReportPopWindow != null) {
                    mReportPopWindow.dismissPopupView();
                }
            }
            break;
            case R.id.report_others: {
                Intent it = new Intent();
                it.setClass(getApplicationContext(), ReportActivity.class);
                it.putExtra("ugcId", topic.getCid());
                this.startActivity(it);
                if (mReportPopWindow != null) {
                    mReportPopWindow.dismissPopupView();
                }
            }
            break;
        }
    }

    @OnClick({R.id.btn_open_toolbar, R.id.btn_open_emotion_bar, R.id.ifeel, R.id.close_topic, R.id.send_image,
            R.id.send, R.id.select_emotion, R.id.camera, R.id.ifeel_user, R.id.back})
    public void onViewClick(View view) {
        // Only back has an action; the other bound ids reach the default branch and do nothing
        // here.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.back: {
                LiveTopicDetailActivity.this.finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        boolean next;
        // Because == binds tighter than =, next receives the result of hideActionPanel() == false.
        // When hideActionPanel returns true, nothing else happens. Otherwise a visible share card
        // is hidden, and back is handled normally only when no card is showing.
        if (next = mInputModel.hideActionPanel() == false) {
            if (mShareCard.isShow()) {
                mShareCard.show(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MyConstant.REQUEST_CODE_SELECT_IMAGE: {
                // Images picked in the selector arrive as a list of paths. A non-empty list shows
                // a fresh sending dialog and starts the uploads.
                if (resultCode == MyConstant.RESULT_CODE_SELECTED_IMG_PATHS) {
                    ArrayList<String> path = SelectImageActivity.APIs.getPathArrays(data);
                    if (path.size() > 0) {
                        SendingDialog.reset();
                        SendingDialog.getInstance().show(this);
                        sendImages(path);
                    }
                }
            }
            break;
            case MyConstant.REQ_CODE_OPEN_CAMERA:
                break;
            default:
                // Any other request code returns before the photo step.
                return;
        }
        // both handled request codes end up here; RESULT_OK sends the captured photo
        if (resultCode == RESULT_OK) {
            ArrayList<String> path = new ArrayList<>();
            path.add(photoPath);
            SendingDialog.reset();
            SendingDialog.getInstance().show(this);
            sendImages(path);
        }

    }

    /**
     * Uploads the paths one at a time. preparedBuffer holds the keys of finished uploads, so its
     * size is the index of the next path. Each key posts an image message and starts the next
     * upload until the sizes match, so three paths take three uploads and three messages. A null
     * key stops the chain and posts a SpeakLiveRoomResponseError with an empty message, which
     * dismisses the sending dialog. path must hold at least one entry.
     */
    private void sendImages(final ArrayList<String> path) {
        QiNiuManagers qiNiuManagers = new QiNiuManagers();
        final UserInfo uInfo = UserManager.readUserInfo();
        final ArrayList<String> preparedBuffer = new ArrayList<>();
        qiNiuManagers.uploadImage(path.get(preparedBuffer.size()), uInfo.getUid(), uInfo.getToken(),
                Config.getVersion(), new QiNiuManagers.UploadQiNiuCallBack() {
                    @Override
                    public void complete(String key) {
                        if (null != key) {
                            preparedBuffer.add(key);
                            EventBusUtil.sendEvent(new LiveManager.SpeakLiveRoomRequest(topic.getTopicId(), 1,
                                    uInfo.getUid() != topic.getUid() ? 1 : 0, null, key)
                                    .setGroupId(LiveTopicDetailActivity.this.hashCode()));
                            if (preparedBuffer.size() != path.size()) {
                                qiNiuManagers.uploadImage(path.get(preparedBuffer.size()), uInfo.getUid(),
                                        uInfo.getToken(), Config.getVersion(), this);
                            }
                        } else {
                            EventBusUtil.sendEvent(new LiveManager.SpeakLiveRoomResponseError("",
                                    (LiveManager.SpeakLiveRoomRequest) new LiveManager.SpeakLiveRoomRequest(
                                            topic.getTopicId(), 1, uInfo.getUid() != topic.getUid() ? 1 : 0, null,
                                            key).setGroupId(LiveTopicDetailActivity.this.hashCode())));
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer runs only while the activity is in the foreground: onPause stops it and
        // onResume restarts it through tryAutoRefresh.
        tryAutoRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelAutoRefresh();
    }

    /**
     * Cancels any pending run and, only for a topic with status 0, schedules one 3000 ms later.
     * Calling it after each load restarts the delay from that moment.
     */
    private void tryAutoRefresh() {
        cancelAutoRefresh();
        autoRefreshEnabled = topic.getStatus() == 0;
        if (autoRefreshEnabled) {
            autoRefreshHandler.postDelayed(autoRefresh, 3000);
        }
    }

    private void cancelAutoRefresh() {
        autoRefreshEnabled = false;
        autoRefreshHandler.removeCallbacks(autoRefresh);
    }

    private Runnable autoRefresh = new Runnable() {
        @Override
        public void run() {
            // The repost below can leave two posts pending when requestData has also scheduled one
            // through tryAutoRefresh. Removing the callbacks at the start of each run drops the
            // extra one.
            autoRefreshHandler.removeCallbacks(this);
            if (autoRefreshEnabled) {
                lastSinceId = sinceId;
                sinceId = dataTopId + data.size();
                requestData(1, 0, new BaseRequest.Callback() {
                    @Override
                    public void run(int what, Object object) {
                        if (what > 0)
                            listView.getRecyclerView().smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                });
                autoRefreshHandler.postDelayed(this, 3000);
            }
        }
    };

    /**
     * Static helpers for opening this screen and confirming topic actions. The topic travels as a
     * JSON string under MyConstant.INTENT_KEY_LIVE_TOPIC, and getTopic parses it back.
     */
    public static class APIs {
        public static void startForResult(Activity context, LiveTopic topic, int rc) {
            Intent intent = new Intent();
            intent.setClass(context, LiveTopicDetailActivity.class);
            intent.putExtra(MyConstant.INTENT_KEY_LIVE_TOPIC, JSON.toJSONString(topic));
            context.startActivityForResult(intent, rc);
        }

        public static void start(Context context, LiveTopic topic) {
            Intent intent = new Intent();
            intent.setClass(context, LiveTopicDetailActivity.class);
            intent.putExtra(MyConstant.INTENT_KEY_LIVE_TOPIC, JSON.toJSONString(topic));
            context.startActivity(intent);
        }

        public static LiveTopic getTopic(Intent intent) {
            String json = intent.getStringExtra(MyConstant.INTENT_KEY_LIVE_TOPIC);
            LiveTopic topic = null;
            // A missing or empty extra yields an empty LiveTopic rather than null.
            if (!TextUtils.isEmpty(json)) {
                topic = JSON.parseObject(json, LiveTopic.class);
            } else {
                topic = new LiveTopic();
            }
            return topic;
        }

        /**
         * The request is sent only from confirm and is tagged with context.hashCode(), so only
         * handlers that compare against that context's hashCode receive the reply. Cancelling the
         * dialog sends nothing.
         */
        public static void confirmToCloseTopic(final Context context, final LiveTopic topic) {
            PromptDialog.getInstance().getMultiplePrompt(context, null, context.getString(R.string
                            .live_close_question),
                    context.getString(R.string.live_close_topic), context.getString
                            (R.string.cancel), new PromptDialog.CallBackMultiple() {
                        @Override
                        public void confirm() {
                            UserInfo userInfo = UserManager.readUserInfo();
                            EventBusUtil.sendEvent(new LiveManager.CloseLiveRoomRequest(topic.getTopicId())
                                    .setGroupId(context.hashCode()));
                        }

                        @Override
                        public void close() {
                        }
                    });
        }

        /**
         * Uses the same confirm-then-send pattern, sending a DeleteLiveRoomRequest tagged with the
         * context's hashCode.
         */
        public static void confirmToRemoveTopic(final Context context, final LiveTopic topic) {
            PromptDialog.getInstance().getMultiplePrompt(context, null, context.getString(R.string
                            .live_remove_question),
                    context.getString(R.string.live_remove), context.getString
                            (R.string.cancel), new PromptDialog.CallBackMultiple() {
                        @Override
                        public void confirm() {
                            EventBusUtil.sendEvent(new LiveManager.DeleteLiveRoomRequest(topic.getTopicId())
                                    .setGroupId(context.hashCode()));
                        }

                        @Override
                        public void close() {
                        }
                    });
        }

        /**
         * Uses the same confirm-then-send pattern, sending a RemoveLiveRoomRequest tagged with the
         * context's hashCode.
         */
        public static void confirmToQuitTopic(final Context context, final LiveTopic topic) {
            PromptDialog.getInstance().getMultiplePrompt(context, null, context.getString(R.string
                            .live_quit_question),
                    context.getString(R.string.live_quit), context.getString
                            (R.string.cancel), new PromptDialog.CallBackMultiple() {
                        @Override
                        public void confirm() {
                            EventBusUtil.sendEvent(new LiveManager.RemoveLiveRoomRequest(topic.getTopicId())
                                    .setGroupId(context.hashCode()));
                        }

                        @Override
                        public void close() {
                        }
                    });
        }
    }

    private IWXAPI mWXApi;
    private String mAppid;
    private Tencent mTencent;

    /**
     * Creates the WeChat API and the QQ SDK instance that the share methods use; it runs first in
     * onCreate.
     */
    private void initShareConfig() {
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");

        mAppid = "YOUR_QQ_APP_ID";
        // Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenApi接口。
        // 其中APP_ID是分配给第三方应用的appid，类型为String。
        mTencent = Tencent.createInstance(mAppid, this);
    }

    /**
     * Shares the image at FileUtils.getShareCropImgPath() through the QQ SDK. The type 3 action
     * caches the card with ShareUtil.cacheImage just before this runs.
     */
    private void shareImg2QQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        params.putString("imageLocalUrl", FileUtils.getShareCropImgPath());
        params.putString("appName", getString(R.string.app_name_new));
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * Shows a toast for the cancel, success and failure of a QQ share.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            ToastUtil.show(LiveTopicDetailActivity.this, "分享取消!");
        }

        @Override
        public void onComplete(Object arg0) {
            ToastUtil.show(LiveTopicDetailActivity.this, "分享成功!");
        }

        @Override
        public void onError(UiError arg0) {
            ToastUtil.show(LiveTopicDetailActivity.this, "分享失败!");
        }
    }

    @Deprecated
    private void shareWebpage2QQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", topic.getTitle());
        params.putString("summary", "分享提示-待定");
        params.putString("targetUrl", HttpUrl.GET_CONTENT_WB_URL + topic.getCid());
        if (!StringUtils.isEmpty("分享ICON-待定")) {
            params.putString("imageUrl", FileUtils.getShareCropImgPath());
        }

        params.putString("appName", getString(R.string.app_name_new));
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    /**
     * Sends bmp as an image message with a thumbnail of tw by th. share 0 targets a chat session
     * and any other value the timeline. bmp is recycled once the image object and the scaled
     * thumbnail have been built from it, so callers must not use it afterwards.
     */
    private void shareImg2Wechat(int share, Bitmap bmp, int tw, int th) {
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmpThumb = Bitmap.createScaledBitmap(bmp, tw, th, true);
        bmp.recycle();
        msg.thumbData = ShareUtil.bmpToByteArray(bmpThumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = share == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        mWXApi.sendReq(req);
    }

    /**
     * Appends the current milliseconds to type so each request gets a distinct transaction string,
     * such as "img" followed by the time.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type +
                System.currentTimeMillis();
    }

    @Deprecated
    private void shareWebpage2WeChat(int share) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://www.baidu.com/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "分享标题-待定";
        msg.description = "分享提示-待定";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.setThumbImage(thumb);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = share == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        mWXApi.sendReq(req);
    }

    /**
     * Fills the share card from topic and shows it, clears its fans and requests them again. It
     * then sets the card's share button to render the card and send it to WeChat for types 0 and 1
     * or to QQ for type 3. Other types set no share action.
     */
    private void shareTo3rdParty(final int shareType) {
        mShareCard.setOutWidth(rootView.getWidth());
        mShareCard.show(true);
        mShareCard.setLiveState(topic.getStatus());
        mShareCard.setAuthorAvatar(topic.getAvatar());
        mShareCard.setAuthorName(topic.getNickName());
        mShareCard.setTitle(topic.getTitle());
        mShareCard.setCover(topic.getCoverImage());
        mShareCard.setCommentNumber(topic.getReviewCount());
        mShareCard.setLike(topic.getIsLike());
        mShareCard.setSubscribe(topic.getFavorite());
        mShareCard.setLikeNumber(topic.getLikeCount());
        mShareCard.setSubscribeNumber(topic.getFavoriteCount());
        mShareCard.setTime(topic.getCreateTime());
        mShareCard.setFans(null);
        // The fans arrive later through the GetFavoriteFellowsResponse handler, possibly after the
        // card is already showing.
        EventBusUtil.sendEvent(new GetFavoriteFellowsRequest(topic.getTopicId()).setGroupId(hashCode()));
        switch (shareType) {
            case 0:
            case 1: {
                mShareCard.setShareAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 renders at 0.8 scale and gets a fixed 150 by 150 thumbnail. Type
                        // 0 renders at full scale with a thumbnail one tenth of each side, so a
                        // 1080 by 1920 image gives 108 by 192.
                        Bitmap bmp = ShareUtil.buildImage(mShareCard.getCard(), shareType == 1 ? 0.8f : 1.0f);
                        if (bmp != null) {
                            mShareCard.show(false);
                            if (shareType == 1) {
                                shareImg2Wechat(shareType, bmp, 150, 150);
                            } else {
                                shareImg2Wechat(shareType, bmp, bmp.getWidth() / 10, bmp.getHeight() /
                                        10);
                            }
                        } else {
                            // A failed render shows an error toast and hides the card.
                            ToastUtil.show(LiveTopicDetailActivity.this, R.string.share_error);
                            mShareCard.show(false);
                        }
                    }
                });
            }
            break;
            case 3: {
                mShareCard.setShareAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bmp = ShareUtil.buildImage(mShareCard.getCard());
                        if (bmp != null) {
                            mShareCard.show(false);
                            // The bitmap is cached before it is recycled, and only then does
                            // shareImg2QQ run.
                            ShareUtil.cacheImage(bmp);
                            bmp.recycle();
                            shareImg2QQ();
                        } else {
                            ToastUtil.show(LiveTopicDetailActivity.this, R.string.share_error);
                            mShareCard.show(false);
                        }
                    }
                });
            }
            break;
        }

    }

}
