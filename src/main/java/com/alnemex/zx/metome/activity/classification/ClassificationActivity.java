/*
 * Shows a list of items that the server picks from a mood word and value passed in the intent,
 * with pull-to-refresh, paging and a four-way filter menu, next to a strip of temporary chat
 * groups. onCreate reads the extras, builds the views and then loads data. Each server request
 * goes through checkTokenId, which gets a token and hands an op code to doOperation; that calls
 * one of the HTTP methods. Each response is parsed with Gson into a StartRunning list, and only
 * its first element is read. Its content list either replaces or extends classifications, and any
 * delayed messages in it are passed on to the push manager and EventBus. Paging state
 * (isRefreshing, pageNumber) and the filter type are shared fields that must be reset before a
 * fresh load or filter.
 */
package com.alnemex.zx.metome.activity.classification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.ClassificationAdapter;
import com.alnemex.zx.metome.bean.MainFriend;
import com.alnemex.zx.metome.bean.TempFriend;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.bean.classification.ClassificationRaw;
import com.alnemex.zx.metome.bean.classification.DelayMsgReceived;
import com.alnemex.zx.metome.bean.classification.RecmdedUser;
import com.alnemex.zx.metome.bean.classification.StartRunning;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.managers.messages.MessageManager;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.DeviceInfo;
import com.alnemex.zx.metome.utils.GuideViewUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TempChatRoomLL;
import com.alnemex.zx.metome.view.pull2listview.PullToRefreshLayout;
import com.alnemex.zx.metome.view.transition.ActivityTransitionLauncher;
import com.way.client.utils.StringUtil;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.configuration.ShareData;
import com.mitalio.zhuoxinim.protocol.MessageUtils;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.widget.BlockingListView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类界面
 */
public class ClassificationActivity extends BaseClassActivity implements
        PullToRefreshLayout.OnRefreshListener, android.widget.AbsListView.OnScrollListener,
        ClassificationAdapter.OnMyLvItemClickListener {

    /**
     * Class simple name, used as the prefix of every log line written here.
     */
    protected static final String TAG = ClassificationActivity.class.getSimpleName();

    private PullToRefreshLayout pullToRefreshLayout;
    private ListView mPullToRefreshLv;

    /**
     * Last parsed server response. It starts empty in initData, so a load-more before any response
     * arrives is answered with "no more data".
     */
    private ArrayList<StartRunning> startRunnings;
    /**
     * Items backing the list adapter, indexed by list position in item clicks and by the dropped
     * index in drag-and-drop. A refresh or filter assigns a new list; load-more appends to it.
     */
    private List<Classification> classifications;
    /**
     * Members passed in for a new temporary group; when it is non-empty, initData runs op 5 to
     * create that group on the server.
     */
    private List<MainFriend.ResultEntity.ValueEntity> tempFriends;
    /**
     * Kept as "word_value" and split on "_" by getLoggedInParams; onCreate falls back to "开心_10"
     * when it is empty.
     */
    private String moodInfo = "";
    private String groupName = "";
    private String groupMemo = "";
    /**
     * True after resetParameter and false after onLoadMore; the failure path of
     * getClassificationList uses it to choose between ending the refresh header and ending the
     * load-more footer.
     */
    private boolean isRefreshing = true;
    /**
     * Sent as the "filter" request parameter: "" from menu item 1, or "10", "20" or "30" from menu
     * items 2 to 4.
     */
    private String classFilterType = "";

    private GuideViewUtil mGuideViewUtil1;
    /**
     * Measured in initContentView and passed to every ClassificationAdapter, so the views must be
     * built before any adapter is created.
     */
    private int listViewHeight;
    private KeyEvent event;
    private int keyCode;
    private SharedPreferences mGuideView_SP;
    /**
     * Mask layer hidden when a next-page response arrives.
     */
    @InjectView(R.id.rl_mask)
    RelativeLayout rlMask;
    /**
     * First visible row recorded by onScroll and used as the base position in checkForReset.
     */
    private int mFirstVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);

        // With no extras the activity finishes. The else branch keeps the rest of setup from
        // running, because finish() does not return early.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            finish();
            logMsg("情绪词与情绪值为空！");
        } else {
            // The group fields are read only when a mood is also present, so a tempFriendList
            // without moodInfo is ignored.
            if (b.containsKey("moodInfo")) {
                moodInfo = b.getString("moodInfo");
                if (b.containsKey("tempFriendList")) {
                    tempFriends = (List<MainFriend.ResultEntity.ValueEntity>) b.getSerializable("tempFriendList");
                    groupName = b.getString("tempGroupName");
                    groupMemo = b.getString("tempGroupDesc");
                }
            }
            // Groups kept by the application object. Null becomes an empty list so the isEmpty and
            // size checks later never meet null.
            tempGroupInfos = MyApplication.getInstance().getTempGroups();
            if (tempGroupInfos == null) {
                tempGroupInfos = new ArrayList<>();
            }

            // An empty mood would break the "_" split in getLoggedInParams, so a default pair is
            // set here.
            if (StringUtil.isEmpty(moodInfo)) {
                moodInfo = "开心_10";
            }

            LogUtil.d(TAG, "[" + TAG + " - onCreate] mood info : " + moodInfo);

            // initView must run first: initData attaches the adapter to mPullToRefreshLv and
            // passes it listViewHeight, and both are set up by initView.
            initView();
            initData();

            // The change listener hides the guide image once the index reaches 1 or more while
            // there are no temporary groups. With groups, or on index 0, it returns without
            // changes.
            mGuideViewUtil1 = new GuideViewUtil(this, R.drawable.lead_liebiao, 2
                    , new GuideViewUtil.OnChangeListener() {
                @Override
                public void onChangeListener(View view, int index) {
                    if ((tempGroupInfos != null && tempGroupInfos.size() > 0) || index < 1) {
                        return;
                    }
                    mGuideViewUtil1.setImgVisibility(false);
                }
            });
        }
    }

    /**
     * Builds a one-entry friend list whose friend object has both the relation user id and the
     * user id set to the same fixed value.
     */
    private ArrayList<MainFriend.ResultEntity.ValueEntity> getTestTempFriends() {
        ArrayList<MainFriend.ResultEntity.ValueEntity> friendList = new ArrayList<MainFriend.ResultEntity.ValueEntity>();
        MainFriend.ResultEntity.ValueEntity friend1 = new MainFriend.ResultEntity.ValueEntity();
        MainFriend.ResultEntity.ValueEntity.FriendObjEntity obj = new MainFriend.ResultEntity.ValueEntity.FriendObjEntity();
        obj.setFrelation_UserId(100059);
        obj.setUser_Id(100059);
        friend1.setFriendObj(obj);
        friendList.add(friend1);
        return friendList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps the receiver from being registered again on every resume. On API 33
        // and above it must be registered with an export flag, and NOT_EXPORTED keeps other apps
        // from sending to it.
        if (msgReceiver == null) {
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("intent.action.receive.create.group");
            filter1.addAction("intent.action.timer.quit.temp_group");
            filter1.addAction("com.mitalio.zhuoxinim.msg.action");
            filter1.addAction("com.mitalio.zhuoxinim.message.recive");
            filter1.addAction("com.mitalio.zhuoxinim.message.status");
            filter1.addAction("com.mitalio.zhuoxinim.at.action");
            filter1.addAction("com.mitalio.zhuoxinim.activity.clear.msg");
            filter1.addAction("com.mitalio.zhuoxinim.message.update.download.file.status");
            filter1.addAction("com.mitalio.zhuoxinim.red.dot.action");
            filter1.addAction("com.mitalio.zhuoxinim.talk.send.status.action");
            filter1.addAction("com.mitalio.zhuoxinim.talk.message.update.sending.msg.status");
            msgReceiver = new MsgReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(msgReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(msgReceiver, filter1);
            }
        }
        // Records the current page in the shared data singleton.
        ShareData.getInstance().setCurPage(ZhuoXinImApplication.PAGE.PAGE_TALK_DETAIL);
        LogUtil.i(TAG, "[" + TAG + " - onResume] onResume");

        // Redraws the group strip for the currently selected group index, since groups may have
        // changed while the activity was in the background.
        refreshTempGroupView(selectedTGInfoIndex);
        initPopupMenuView();
        // If the details popup is still open on return, its animation view is added to it again.
        if (WebClassDetailsPW.getIntance().isShowing()) {
            WebClassDetailsPW.getIntance().addMeAnimView2PW();
        }
    }

    @Override
    protected void onDestroy() {
        // Recording playback, the receiver, the pull layout, the adapter and the details popup are
        // released before super.onDestroy. Each step is guarded so that one never created is
        // skipped.
        if (tempChattingAdapter != null) {
            tempChattingAdapter.stopPlayRecord();
        }
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }

        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.release();
        }
        
        if (adapter != null) {
            ((ClassificationAdapter)adapter).release();
        }
        WebClassDetailsPW.release(this);

        super.onDestroy();
    }

    private void initView() {
        // aQuery must exist before the title and content views are set up, since later inherited
        // helpers may use it.
        aQuery = new AQuery(this);
        initTitleView();
        initContentView();
    }

    private void initTitleView() {
        // Binds the title bar views, hides both text buttons and shows the "more" image button,
        // whose click opens the menu popup from onClick.
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        right = (TextView) findViewById(R.id.tv_right);
        right2 = (TextView) findViewById(R.id.tv_right2);
        rightImage = (LinearLayout) findViewById(R.id.ll_right);
        rl_chattingRoomTitle = (RelativeLayout) findViewById(R.id.rl_chattingRoomTitle);
        ll_groupMemberHeads = (LinearLayout) findViewById(R.id.ll_groupMemberHeads);
        tv_invited = (TextView) findViewById(R.id.tv_invited);

        showTitle();
        hideRight();
        hideRight2();
        showRightImage(R.drawable.btn_more_all);

        String t = getString(R.string.app_name_new);
        title.setText(t);
    }

    private void initContentView() {
        // The activity itself receives the refresh and load-more callbacks.
        pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        mPullToRefreshLv = (ListView) findViewById(R.id.lv_classification);
        pullToRefreshLayout.setOnRefreshListener(this);

        tempChatRoomLl = (TempChatRoomLL) findViewById(R.id.ll_chatRoom);
        tempChattingLv = (BlockingListView) findViewById(R.id.listView);

        rv_groupsNameList = (RecyclerView) findViewById(R.id.rv_groupNameList);
        ll_groupLatestMsg = (LinearLayout) findViewById(R.id.ll_groupLatestMsg);
        civ_groupLatestMsgAvatar = (CircleImageView) findViewById(R.id.civ_groupLatestMsgAvatar);
        tv_groupLatestMsg = (TextView) findViewById(R.id.tv_groupLatestMsg);

        // The group-name strip scrolls horizontally; fixed size lets RecyclerView skip relayout
        // when its items change.
        rv_groupsNameList.setHasFixedSize(true);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_groupsNameList.setLayoutManager(gridLayoutManager);

        // Touches on the group strip and on the latest-message bar go to the activity's own
        // onTouch.
        rv_groupsNameList.setOnTouchListener(this);
        ll_groupLatestMsg.setOnTouchListener(this);

        // On ACTION_DOWN, opens the chat room of the selected group, using request code 16 and
        // chatType 2. This needs a group at selectedTGInfoIndex. Returning false lets the list
        // still handle the touch.
        tempChattingLv.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(android.view.View v,
                                   MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        TempGroupInfo tgInfo = tempGroupInfos.get(selectedTGInfoIndex);
                        Intent i = new Intent(ClassificationActivity.this, TempChatRoomActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("tempGroupInfo", tgInfo);
                        i.putExtra("chatType", 2);
                        i.putExtra("chat_id", tgInfo.getChatgroup().getCg_Id());
                        ActivityTransitionLauncher.with(ClassificationActivity.this)
                                .from(v).launchForResult(i, 16);
                        break;
                    }
                }
                return false;
            }

        });

        // Returning true only for ACTION_DRAG_STARTED is what registers this list to receive the
        // later events of the drag, including ACTION_DROP.
        tempChattingLv.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                boolean result = false;

                int action = dragEvent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        result = true;
                        LogUtil.e("DragEvent", "ACTION_DRAG_STARTED");
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        LogUtil.e("DragEvent", "ACTION_DRAG_ENTERED");
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        LogUtil.e("DragEvent", "ACTION_DRAG_EXITED");
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        LogUtil.e("DragEvent", "ACTION_DRAG_LOCATION");
                        LogUtil.e("DragEvent", "X:" + dragEvent.getX() + "||" + "Y:" + dragEvent.getY());
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        LogUtil.e("DragEvent", "ACTION_DRAG_ENDED");
                        break;
                    case DragEvent.ACTION_DROP:
                        // The drag's clip data carries the item's list position as text, for
                        // example "3" → classifications.get(3). The item is sent to the group as a
                        // JSON message of category "130", then passed to baseCheckTokenId with 16.
                        int index = Integer.parseInt(dragEvent.getClipData().getItemAt(0).getText().toString());
                        Classification c = classifications.get(index);
                        MyEliteMsg m = new MyEliteMsg();
                        m.content = new Gson().toJson(c).toString();
                        m.category = "130";
                        sendMessage(m, null);
                        baseCheckTokenId(16, c);
                        LogUtil.e("DragEvent", "ACTION_DROP : " + dragEvent.getClipData().getItemAt(0).getText());
                        break;
                    default:
                        LogUtil.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                        break;
                }
                return result;
            }
        });

        // Measured here, after the views are bound and before initData builds the first adapter.
        listViewHeight = getListViewHeight();

        loadTempGroupView();
        initPopupMenuView();
    }

    private void loadTempGroupView() {
        // A group about to be created from tempFriends opens the strip even when no groups exist
        // yet. Otherwise the strip is shown only if stored groups exist.
        if (tempFriends != null && !tempFriends.isEmpty()) {//firstly, check tempFriendList ,secondly, check tgInfos
            showTempGroupView();//just open tempGroup
        } else {
            if (tempGroupInfos.isEmpty()) {//don't show
                removeTempGroupView();
            } else {
                showTempGroupView();//show it
            }
        }

        // With no groups, the stored latest-message summary is cleared; commit writes it
        // synchronously.
        if (tempGroupInfos.isEmpty()) {
            SharedPreferences.Editor e = MyApplication.getInstance().getTempGroupsEditor();
            e.putString("allTgsLatestMsg", "");
            e.commit();//just clear.
        }
    }

    private void initData() {
        // Both lists are created before the first adapter, so the adapter and onLoadMore never see
        // null.
        startRunnings = new ArrayList<>();
        classifications = new ArrayList<>();

        resetParameter();
        initClassListData();
        // Group creation (op 5) is requested after the list load (op 1). The two requests run
        // independently.
        if (tempFriends != null && !tempFriends.isEmpty()) {
            checkTokenId(5, null);
        }
    }

    private void initClassListData() {
        // The adapter starts on the empty list, and the loading dialog stays up until the op 1
        // response or failure dismisses it.
        adapter = new ClassificationAdapter(this, classifications, this.listViewHeight);
        ((ClassificationAdapter)adapter).setOnMyLvItemListener(this);
        mPullToRefreshLv.setAdapter(adapter);

        showLoadingProgressDialog();
        checkTokenId(1, null);
    }

    @Override
    public void onClick(android.view.View v) {
        // Menu items 1 to 4 set the filter type and run op 4, which resets paging before the
        // request; menu item 0 opens the group list popup instead.
        switch (v.getId()) {
            case R.id.ll_groupLatestMsg:
                showChatList();
                break;
            case R.id.ll_back:
                // Back first closes the details popup if it is showing and finishes only when
                // nothing is open, the same rule as onKeyDown.
                if (WebClassDetailsPW.getIntance().isShowing()) {
                    WebClassDetailsPW.getIntance().dismissMenuPopupView();
                    return;
                } else {
                    finish();
                }
                break;
            case R.id.ll_right:
                showPopupWindowAtDown(rightImage);
                break;
            case R.id.tv_menu0:
                dismissMenuPopupView();
                showPopupView(findViewById(R.id.ll_classification), getGroupListView());
                break;
            case R.id.tv_menu1:
                classFilterType = "";
                checkTokenId(4, null);
                dismissMenuPopupView();
                break;
            case R.id.tv_menu2:
                classFilterType = "10";
                checkTokenId(4, null);
                dismissMenuPopupView();
                break;
            case R.id.tv_menu3:
                classFilterType = "20";
                checkTokenId(4, null);
                dismissMenuPopupView();
                break;
            case R.id.tv_menu4:
                classFilterType = "30";
                checkTokenId(4, null);
                dismissMenuPopupView();
                break;
        }
    }

    @Deprecated
    private void jumpDetailsView(Classification c, View v) {
        // Only items of type -20 act. The friend taken is the one at the index the adapter
        // currently shows, and a null there shows a message instead of a request.
        if (c.getType() == -20) {//用户推荐
            RecmdedUser user = c.getRef();
            TempFriend tempFriend = (TempFriend) user.getFriendList().get(((ClassificationAdapter)adapter).getFriendShowedIndex());
            if (tempFriend == null) {
                showMsg("无效好友！");
            } else {
                checkTokenId(3, tempFriend);
            }
        }
    }

    @Override
    public void onMyItemClick(android.view.View view, int position) {
        // The position indexes the current classifications list; the popup is anchored under the
        // page title root.
        Classification c = classifications.get(position);
        WebClassDetailsPW.getIntance().initWebClassDetailsPW(ClassificationActivity.this,
                findViewById(R.id.rl_mainPageTitleRoot), view, c);
        WebClassDetailsPW.getIntance().showPopupWindowAtDown(findViewById(R.id.rl_mainPageTitleRoot));
    }

    private Map<String, String> getLoggedInParams() {
        Map<String, String> params = new HashMap<>();
        // "开心_10" gives mixword "开心" and moodlevelval "10". A value without "_" has no element
        // [1], so moodInfo must keep the pair form.
        String mixWord = moodInfo.split("_")[0];
        params.put("mixword", mixWord);
        String moodLevelValue = moodInfo.split("_")[1];
        params.put("moodlevelval", moodLevelValue);
        params.put("gps_lat", "37.785834");
        params.put("gps_lon", "-122.406417");
        params.put("gps_regionid", "");
        params.put("gps_regionfullname", "中国,上海市,上海市市辖区");
        params.put("gps_streetdetail", "示例省示例市示例区示例街道示例路1号");
        params.put("gps_speed", "-1.000000");
        params.put("gps_accuracy", "5.000000");
        // Network type, Wi-Fi name and IP come from DeviceInfo at call time; the location fields
        // are fixed strings.
        params.put("conn_signalcate", DeviceInfo.getCurrentNetType(this));
        params.put("conn_wifiname", DeviceInfo.getWIFIName(this));
        params.put("conn_ipaddress", DeviceInfo.getPhoneIp());
        params.put("env_sounddb", "");
        return params;
    }

    private void doOperation(int op, String tokenId, TempFriend tempFriend) {
        // Op codes are 1 refresh, 2 next page, 4 filter and 5 create group; other values match no
        // case and do nothing here. Filter resets paging first, so a later load-more starts from
        // page 2.
        switch (op) {
            case 1://refresh list.
                getClassificationList(tokenId);
                break;
            case 2://load more.
                getMoreClassList(tokenId);
                break;
            case 4://filter.
                resetParameter();
                getFilterClassList(tokenId);
                break;
            case 5://create temp group.
                createTempGroup(tokenId);
                break;
        }
    }

    private void saveDelayMsgReceived(ArrayList<StartRunning> startRunnings) {
        // Only the first StartRunning element is read.
        if (startRunnings.get(0).getDelaymsg() != null) {
            for (DelayMsgReceived item : startRunnings.get(0).getDelaymsg()) {
                // Each delayed message becomes a category "1" message addressed to the current
                // user. A sender id that is not numeric leaves the sender fields unset, and
                // processing goes on.
                MyEliteMsg msg = MessageUtils.getDelayMsgBase();
                msg.msg_id = item.getBody().getMessageId();
                msg.category = "1";
                try {
                    msg.from_cust_id = Integer.parseInt(item.getSender().getUser_Id());
                    msg.from_cust_name = item.getSender().getUser_Nickname();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                msg.to_cust_id = Long.parseLong(ZhuoXinImApplication.getCustId());
                msg.content = item.getBody().getContent();
                msg.delay_msg_scene = item.getBody().getScene();
                msg.delay_msg_type = item.getBody().getIsAnonymous();
                msg.anony_name = item.getBody().getFakeName();
                msg.content_json = MessageUtils.getDelayMsgContentJson(msg, item.getSender());
                // After the message is handed to the push manager, a read request for the same id
                // is posted. Its success or error arrives in the onEventMainThread handlers at the
                // end of this class.
                MyApplication.getInstance().getPushMM().operRecvMsg(msg, false, true);

                EventBus.getDefault().post(new MessageManager.ReadDelayMsgRequest(msg.msg_id));
            }
        }
    }

    private void checkTokenId(final int type, final TempFriend user) {
        // A stored token is used directly. Otherwise one is fetched asynchronously, and the same
        // op runs from its callback. type and user are final so the callback can capture them.
        if (StringUtils.isEmpty(UserUtil.readToken())) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    doOperation(type, result.toString(), user);
                }

                @Override
                public void onFailure(Object result) {
                    // On token failure the loading dialog is dismissed here, since no request
                    // callback will run to do it.
                    dismissLoadingProgressDialog();
                    showMsg("访问出错，请检查网络或联系管理员！");
                }
            });
        } else {
            doOperation(type, UserUtil.readToken(), user);
        }
    }

    private void createTempGroup(final String tokenId) {
        JSONObject params = new JSONObject();
        JSONArray usersArray = new JSONArray();
        try {
            // The request body lists each friend's user id in cgm_MemberUserIds along with the
            // name and memo from the intent.
            for (MainFriend.ResultEntity.ValueEntity f : tempFriends) {
                usersArray.put(f.getFriendObj().getUser_Id());
            }

            params.put("cg_Name", groupName);
            params.put("cg_Memo", groupMemo);
            params.put("cg_TempGroup", "0");
            params.put("cgm_MemberUserIds", usersArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "http://api.sample-host.example/Mobile/friend/createChatGroup?secure_tokenid=" + tokenId;
        HttpService.post2(this, url, params, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object data) {
                dismissLoadingProgressDialog();
                JSONObject rn = (JSONObject) data;
                if (HttpErrCode.isCorrect(rn)) {
                    String d = HttpService.getResponseValue(rn);
                    ArrayList<TempGroupInfo> tgInfos = getTempGroupInfos(d);


                    // The first returned group gets the current time as both its active time and
                    // latest-message time, plus a placeholder message. It is inserted at index 0,
                    // saved to the application, and index 0 is then used to build the title, chat
                    // list and strip.
                    String activeTime = DateUtils.getCurDateTimeStrByFormat4();
                    tgInfos.get(0).getChatgroup().setMyActiveTime(activeTime);

                    tgInfos.get(0).getChatgroup().setGroupLatestMsgTime(activeTime);
                    tgInfos.get(0).getChatgroup().setGroupLatestMsg("暂无聊天内容！");
                    tempGroupInfos.add(0, tgInfos.get(0));

                    LogUtil.d(TAG, "[" + TAG + " - createTempGroup] " + tgInfos.get(0).getChatgroup().getCg_Id()
                            + ", " + tgInfos.get(0).getChatgroup().getCg_Name());

                    MyApplication.getInstance().setTempGroups(tempGroupInfos);

                    showTempGroupView();
                    initTempGroupMembersTitle(0);//默认第一个选中的是新添加的组
                    initChattingListData(0);
                    initRecycleViewData(0);
                } else {
                    showMsg(HttpErrCode.getErrorInfo(rn));
                }
            }

            @Override
            public void onFailure(Object error) {
                dismissLoadingProgressDialog();
                showMsg("访问出错，请检查网络或联系管理员！");
            }
        });
    }

    private void getClassificationList(String tokenId) {
        // Sends the mood and device parameters. On success the first element's content list
        // replaces the list, but only when it is non-null. Delayed messages are saved whenever
        // present.
        Map<String, String> params = getLoggedInParams();

        String url = "http://api.sample-host.example/Mobile/algorithm/StartRunning?secure_tokenid=" + tokenId;
        HttpService.post2(this, url, params, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object data) {

                dismissLoadingProgressDialog();

                JSONObject rn = (JSONObject) data;
                if (HttpErrCode.isCorrect(rn)) {
                    String d = HttpService.getResponseValue(rn);
                    startRunnings = parseStartRunning(d);
                    if (startRunnings.get(0).getContentlist().getListContent() != null) {
                        refreshView(startRunnings);
                    }
                    if (startRunnings.get(0).getDelaymsg() != null) {
                        saveDelayMsgReceived(startRunnings);
                    }
                } else {
                    showMsg(HttpErrCode.getErrorInfo(rn));
                }
            }

            @Override
            public void onFailure(Object error) {
                dismissLoadingProgressDialog();
                showMsg("访问出错，请检查网络或联系管理员！");
                // isRefreshing tells which indicator is active: true ends the pull-down header,
                // false ends the load-more footer.
                if (isRefreshing) {
                    pullToRefreshLayout.refreshFinish(0);
                } else {
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }
        });
    }

    private void getFilterClassList(String tokenId) {
        // Only the filter value is sent. A successful response replaces the list through
        // refreshView, the same as a refresh.
        Map<String, String> params = new HashMap<>();
        params.put("filter", classFilterType);

        String url = "http://api.sample-host.example/Mobile/algorithm/startFilter?secure_tokenid=" + tokenId;
        HttpService.post2(this, url, params, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object data) {

                dismissLoadingProgressDialog();

                JSONObject jo = (JSONObject) data;
                if (HttpErrCode.isCorrect(jo)) {
                    String d = HttpService.getResponseValue(jo);
                    startRunnings = parseStartRunning(d);
                    if (startRunnings.get(0).getContentlist().getListContent() != null) {
                        refreshView(startRunnings);
                    }
                    if (startRunnings.get(0).getDelaymsg() != null) {
                        saveDelayMsgReceived(startRunnings);
                    }
                } else {
                    showMsg(HttpErrCode.getErrorInfo(jo));
                }
            }

            @Override
            public void onFailure(Object error) {
                dismissLoadingProgressDialog();
                showMsg("访问出错，请检查网络或联系管理员！");
                if (isRefreshing) {
                    pullToRefreshLayout.loadmoreFinish(0);
                } else {
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }
        });
    }

    private void getMoreClassList(String tokenId) {
        Map<String, String> params = new HashMap<>();
        // pageNumber has already been increased by onLoadMore, so the first load-more after a
        // reset sends "2".
        params.put("pagenumber", "" + pageNumber);

        String url = "http://api.sample-host.example/Mobile/algorithm/GetResultBypage?secure_tokenid=" + tokenId;
        HttpService.post2(this, url, params, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object data) {
                dismissLoadingProgressDialog();
                // The mask is hidden as soon as any next-page response arrives, whether or not it
                // reports an error.
                rlMask.setVisibility(View.GONE);
                JSONObject jo = (JSONObject) data;
                if (HttpErrCode.isCorrect(jo)) {
                    String d = HttpService.getResponseValue(jo);
                    startRunnings = parseStartRunning(d);
                    if (startRunnings != null && startRunnings.get(0).getContentlist().getListContent() != null) {
                        loadMoreView(startRunnings);
                    }
                    if (startRunnings != null && startRunnings.get(0).getDelaymsg() != null) {
                        saveDelayMsgReceived(startRunnings);
                    }
                } else {
                    showMsg(HttpErrCode.getErrorInfo(jo));
                }
            }

            @Override
            public void onFailure(Object error) {
                dismissLoadingProgressDialog();
                showMsg("访问出错，请检查网络或联系管理员！");

                if (isRefreshing) {
                    pullToRefreshLayout.loadmoreFinish(0);
                } else {
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }
        });
    }

    /**
     * TypeToken keeps the generic element type that erasure would drop, so Gson builds
     * StartRunning objects rather than maps.
     */
    private ArrayList<StartRunning> parseStartRunning(String data) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<StartRunning>>() {
        }.getType();
        return gson.fromJson(data, type);
    }

    private ArrayList<ClassificationRaw> parseClassificationRaw(String data) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ClassificationRaw>>() {
        }.getType();
        return gson.fromJson(data, type);
    }

    private ArrayList<TempGroupInfo> getTempGroupInfos(String data) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TempGroupInfo>>() {
        }.getType();
        return gson.fromJson(data, type);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Paging is reset before op 1, so the next load-more again asks for page 2.
        resetParameter();
        checkTokenId(1, null);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Stops when no response has been parsed yet or the first element reports no more pages,
        // and ends the footer so it does not stay spinning.
        if (startRunnings.isEmpty() || !startRunnings.get(0).getContentlist().isHasmore()) {
            showMsg("暂无更多数据！");
            pullToRefreshLayout.loadmoreFinish(0);
            return;
        }

        // isRefreshing is cleared so a failed request ends the footer, then the page is advanced:
        // after a reset, 1 becomes 2.
        isRefreshing = false;
        pageNumber++;
        checkTokenId(2, null);
    }


    private void resetParameter() {
        // Returns paging to the first page and marks the next request as a refresh.
        isRefreshing = true;
        pageNumber = 1;
        pageSize = 10;
    }

    private void refreshView(ArrayList<StartRunning> startRunnings) {
        // The list field and the adapter are replaced together, so drag drops and clicks index the
        // same list the adapter shows. An empty list still gets an adapter and ends the refresh
        // header.
        classifications = startRunnings.get(0).getContentlist().getListContent();

        if (classifications == null || classifications.isEmpty()) {
            showMsg("暂无数据！");
        }
        adapter = new ClassificationAdapter(
                this, classifications, this.listViewHeight);
        ((ClassificationAdapter)adapter).setOnMyLvItemListener(this);
        mPullToRefreshLv.setAdapter(adapter);
        pullToRefreshLayout.refreshFinish(0);
    }

    private void loadMoreView(ArrayList<StartRunning> startRunnings) {
        // A page with items is appended and the adapter notified; an empty page only logs. The
        // footer is ended in both cases.
        List<Classification> tempClasn = startRunnings.get(0).getContentlist().getListContent();

        if (tempClasn == null || tempClasn.isEmpty()) {
            LogUtil.i(TAG, "[ClassificationActivity - loadMoreView] no more data!");
        } else {
            classifications.addAll(tempClasn);
            adapter.notifyDataSetChanged();
        }
        pullToRefreshLayout.loadmoreFinish(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Opens the chat list when scrolling stops after a fling, unless isUp is set. A
                // finger scroll clears isFling, so dragging and releasing does not trigger it.
                if (isFling && !isUp) {
                    showChatList();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                isFling = false;
                break;
            case SCROLL_STATE_FLING:
                isFling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for checkForReset, which snaps relative to this row.
        mFirstVisibleItem = firstVisibleItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Also reached when the chat room started with request code 16 returns; only logged here.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "[" + TAG + " - onActivityResult] onActivityResult");
    }

    private void checkForReset(){
        // getTop of the first child is 0 when a row is aligned and negative when it is partly
        // scrolled off. For a 200px row with top -120, |-120| > 100, so it snaps to the next row;
        // with top -80 it snaps back to the current row. It needs at least one child.
        int itemId = mPullToRefreshLv.getChildAt(0).getTop();
        if (itemId != 0){
            if (Math.abs(itemId) > mPullToRefreshLv.getChildAt(0).getHeight() / 2){
                mPullToRefreshLv.setSelection(mFirstVisibleItem + 1);
            } else {
                mPullToRefreshLv.setSelection(mFirstVisibleItem);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the details popup when it is open, otherwise finishes. It always returns
        // true, so the default back handling never runs.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (WebClassDetailsPW.getIntance().isShowing()) {
                WebClassDetailsPW.getIntance().dismissMenuPopupView();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus calls this on the main thread with the server result of the read request posted in
     * saveDelayMsgReceived.
     */
    public void onEventMainThread(MessageManager.ReadDelayMsgResponse response) {
        LogUtil.e(TAG, "[ " + TAG + " - onEventMainThread] " + response.getDataResponse().getResult());
    }

    /**
     * Error counterpart of the handler above; it logs the failure and retries nothing.
     */
    public void onEventMainThread(MessageManager.ReadDelayMsgResponseError response) {
        LogUtil.e(TAG, "[ " + TAG + " - onEventMainThread] " + response.getError());
    }
}
