/*
 * Keeps the temporary-group state of the classification screens and rebuilds the chat-room views
 * from it. tempGroupInfos and selectedTGInfoIndex are shared by every path. refreshTempGroupView
 * clamps the index and redraws the member heads, the chat list and the name strip in that order,
 * and the two adapters and onGroupMessage read the same list. Incoming broadcasts go through
 * MsgReceiver: a group change reloads the list, and a message goes to onGroupMessage, which
 * appends it to the chat adapter or adds its group to unreadGroupIds. initChattingListData removes
 * the group again, so the red dots mark groups not opened since their last message. The view
 * fields are null-checked before use, so a subclass may lay out only some of them.
 */
package com.alnemex.zx.metome.activity.classification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.holder.TempGroupListRecycleVH;
import com.alnemex.zx.metome.holder.TempGroupNameRecycleVH;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpPath;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;
import com.alnemex.zx.metome.listener.OnRecycleItemTouchListener;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.MeAnimViewControler;
import com.alnemex.zx.metome.utils.ScreenUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TempChatRoomLL;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.adapter.MessageAdapter;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.view.entity.EliteMsgView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the classification screens (class list, class detail). Besides the old base screen
 * (CoreActivity) it carries the temporary chat room shown under the content: the temporary groups
 * the user is in (saved in MyApplication), a horizontal list of their names (rv_groupsNameList), the
 * selected group's members (ll_groupMemberHeads) and latest messages (tempChattingLv, folded up into
 * ll_groupLatestMsg), sending a message into the selected group, the menu popup (tv_menu0..4, handled
 * by the subclass' onClick) and MsgReceiver, which subclasses register in onResume to follow group
 * and message broadcasts. The views are looked up by the subclass after setContentView.
 */
public abstract class BaseClassActivity extends CoreActivity implements View.OnTouchListener {
    /**
     * Used as both the log tag and the bracketed prefix in postShared's error lines.
     */
    private static final String TAG = BaseClassActivity.class.getSimpleName();
    /** How many messages of the selected group the chat list starts with. */
    private static final int CHAT_LIST_SIZE = 20;

    protected int pageNumber = 1;
    protected int pageSize = 10;

    /**
     * Positions in GroupNameAdapter, GroupListAdapter and the index passed to the init methods are
     * all indexes into this list. MsgReceiver replaces the whole list with the application's one
     * when groups change.
     */
    protected ArrayList<TempGroupInfo> tempGroupInfos = new ArrayList<>();
    /**
     * May go stale when the list shrinks, for example 3 after only two groups are left.
     * selectedGroup and refreshTempGroupView both reset it to 0 in that case.
     */
    protected int selectedTGInfoIndex;

    /**
     * Views found by the subclass. Any of them may stay null, and the code here checks before
     * touching them.
     */
    protected RelativeLayout rl_chattingRoomTitle;
    protected LinearLayout ll_groupMemberHeads;
    protected TextView tv_invited;
    protected TempChatRoomLL tempChatRoomLl;
    protected ListView tempChattingLv;
    /**
     * Replaced for every group shown by initChattingListData. sendMessage and onGroupMessage add
     * to whichever adapter is current, and the send-status broadcast updates it.
     */
    protected MessageAdapter tempChattingAdapter;
    protected RecyclerView rv_groupsNameList;
    protected LinearLayout ll_groupLatestMsg;
    protected CircleImageView civ_groupLatestMsgAvatar;
    protected TextView tv_groupLatestMsg;

    protected MsgReceiver msgReceiver;

    /** Set while a show/hide of the chat list is settling; cleared by delayHandler message 0. */
    protected boolean isDelayed;
    protected boolean isFling;
    protected boolean isShared;
    /** True while the chat list is folded up. */
    protected boolean isUp;

    /** 0: the chat list may move again; 4: open the chat list (sharing into the group). */
    protected Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                isDelayed = false;
            } else if (msg.what == 4) {
                // showChatList returns at once if the chat list or the room view was never found.
                showChatList();
            }
        }
    };

    /**
     * Built once by initPopupMenuView and reused for every later show.
     */
    private PopupWindow menuPopup;
    /**
     * The same store loads a group's recent messages, inserts the user's sent ones and records a
     * failed send.
     */
    private final TalkMsgManager msgManager = new TalkMsgManager();
    /** cg_Id of the groups with messages not seen yet. */
    private final Set<String> unreadGroupIds = new HashSet<>();

    /** The Me figure, which the web class popup and the back key of these screens use, is made here if nothing made it yet. */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeAnimViewControler.createMeAnimView(getApplicationContext());
    }

    /* ---------- temporary groups ---------- */

    private TempGroupInfo.ChatgroupEntity selectedGroup() {
        // A null result tells sendMessage and onGroupMessage to drop the event, because there is
        // no group to attach it to.
        if (tempGroupInfos == null || tempGroupInfos.isEmpty()) {
            return null;
        }
        // The clamp writes back to the field, so later reads of selectedTGInfoIndex see the
        // corrected value too.
        if (selectedTGInfoIndex < 0 || selectedTGInfoIndex >= tempGroupInfos.size()) {
            selectedTGInfoIndex = 0;
        }
        return tempGroupInfos.get(selectedTGInfoIndex).getChatgroup();
    }

    /**
     * Redraws with the current index. If the list has become empty, refreshTempGroupView removes
     * the room instead of showing it.
     */
    protected void showTempGroupView() {
        setVisible(tempChatRoomLl, true);
        setVisible(rl_chattingRoomTitle, true);
        refreshTempGroupView(selectedTGInfoIndex);
    }

    /**
     * The folded latest-message bar is hidden as well, since it belongs to the room and has no
     * group to show.
     */
    protected void removeTempGroupView() {
        setVisible(tempChatRoomLl, false);
        setVisible(rl_chattingRoomTitle, false);
        setVisible(ll_groupLatestMsg, false);
    }

    /** Shows the groups with the one at index selected, or removes the chat room when there are none. */
    protected void refreshTempGroupView(int index) {
        if (tempGroupInfos == null || tempGroupInfos.isEmpty()) {
            removeTempGroupView();
            return;
        }
        // An out-of-range index falls back to the first group. With three groups, both -1 and 3
        // give 0.
        selectedTGInfoIndex = index < 0 || index >= tempGroupInfos.size() ? 0 : index;
        // All three builders receive the clamped index, so none of them can read past the end of
        // the list.
        initTempGroupMembersTitle(selectedTGInfoIndex);
        initChattingListData(selectedTGInfoIndex);
        initRecycleViewData(selectedTGInfoIndex);
    }

    /** The selected group's member avatars and their number. */
    protected void initTempGroupMembersTitle(int index) {
        // A null member list still clears the old heads, and the count shows 0.
        List<TempGroupInfo.MemberEntity> members = tempGroupInfos.get(index).getMember();
        if (ll_groupMemberHeads != null) {
            ll_groupMemberHeads.removeAllViews();
            // Converts 32 dp to pixels. At density 3.0 each head is 96 px square.
            int size = (int) (32 * getResources().getDisplayMetrics().density);
            if (members != null) {
                for (TempGroupInfo.MemberEntity member : members) {
                    CircleImageView head = new CircleImageView(this);
                    head.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                    ImageLoader.getInstance().displayImage(member.getTinyHeadImg(), head);
                    ll_groupMemberHeads.addView(head);
                }
            }
        }
        if (tv_invited != null) {
            tv_invited.setText(String.valueOf(members == null ? 0 : members.size()));
        }
    }

    /** Loads the latest messages of the group at index into the chat list. */
    protected void initChattingListData(int index) {
        TempGroupInfo tgInfo = tempGroupInfos.get(index);
        TempGroupInfo.ChatgroupEntity group = tgInfo.getChatgroup();
        // Showing a group counts as reading it. initRecycleViewData then installs a fresh adapter,
        // so that group's red dot disappears.
        unreadGroupIds.remove(group.getCg_Id());
        ArrayList<EliteMsgView> msgs = new ArrayList<>();
        // Loads at most CHAT_LIST_SIZE (20) messages for this chat id. Long.parseLong throws
        // NumberFormatException when cg_Id is not numeric.
        List<MyEliteMsg> last = msgManager.queryChatLastMsgs(0, 0, Long.parseLong(group.getCg_Id()), CHAT_LIST_SIZE);
        if (last != null) {
            for (MyEliteMsg m : last) {
                EliteMsgView view = new EliteMsgView();
                view.msg = m;
                msgs.add(view);
            }
        }
        if (tempChattingAdapter != null) {
            // The adapter being replaced may be playing a voice record. Stopping it keeps playback
            // from continuing for a list that is no longer shown.
            tempChattingAdapter.stopPlayRecord();
        }
        if (tempChattingLv != null) {
            // Each group gets its own adapter, which also receives the TempGroupInfo the messages
            // belong to.
            tempChattingAdapter = new MessageAdapter(this, tempChattingLv, msgs, tgInfo);
            tempChattingLv.setAdapter(tempChattingAdapter);
            // Moves the list to its bottom row.
            tempChattingLv.setSelection(tempChattingAdapter.getCount() - 1);
        }
        // The folded bar shows the group's stored latest message, not the last row loaded above.
        if (tv_groupLatestMsg != null) {
            tv_groupLatestMsg.setText(group.getGroupLatestMsg());
        }
        // The avatar is replaced only when the group has one. An empty avatar leaves the previous
        // image in place.
        if (civ_groupLatestMsgAvatar != null && !StringUtils.isEmpty(group.getGroupAvatar())) {
            ImageLoader.getInstance().displayImage(group.getGroupAvatar(), civ_groupLatestMsgAvatar);
        }
    }

    /** The horizontal list of group names; touching a name selects that group. */
    protected void initRecycleViewData(int index) {
        if (rv_groupsNameList == null) {
            return;
        }
        // The horizontal layout manager is set only once. Later calls only swap the adapter, which
        // rebinds every name's colour and red dot.
        if (rv_groupsNameList.getLayoutManager() == null) {
            LinearLayoutManager lm = new LinearLayoutManager(this);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_groupsNameList.setLayoutManager(lm);
        }
        rv_groupsNameList.setAdapter(new GroupNameAdapter());
        // Keeps the selected name scrolled into view.
        rv_groupsNameList.scrollToPosition(index);
    }

    /** A list of all temporary groups; choosing one selects it (shown by the subclass in a popup). */
    protected View getGroupListView() {
        // Each call builds a new list, with its own adapter over tempGroupInfos, as wide as its
        // parent and as tall as its rows.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setBackgroundResource(R.color.white);
        list.setAdapter(new GroupListAdapter());
        return list;
    }

    /* ---------- chat list ---------- */

    protected void showChatList() {
        if (tempChattingLv == null || tempChatRoomLl == null) {
            return;
        }
        // Setting isUp to false makes a hide still pending from hideChatList do nothing when its
        // delayed step runs.
        isUp = false;
        tempChattingLv.setVisibility(View.VISIBLE);
        setVisible(ll_groupLatestMsg, false);
        tempChatRoomLl.showTempChatList();
    }

    protected void hideChatList() {
        if (tempChattingLv == null || tempChatRoomLl == null) {
            return;
        }
        isUp = true;
        tempChatRoomLl.hideTempChatList();
        // Folding runs first. The list is removed and the bar shown only after
        // TIME_OP_TEMP_CHAR_ROOM_LIST has passed. The isUp check skips that step if showChatList
        // ran in between.
        tempChattingLv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isUp) {
                    tempChattingLv.setVisibility(View.GONE);
                    setVisible(ll_groupLatestMsg, true);
                }
            }
        }, TempChatRoomLL.TIME_OP_TEMP_CHAR_ROOM_LIST);
    }

    /** Height of the content list below the title bar. */
    protected int getListViewHeight() {
        // Subtracts the status bar height from the screen height, for example 1920 - 75 = 1845 px.
        return ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusHeight(this);
    }

    /** Touching the folded latest message opens the chat list. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the folded bar consumes touches. It returns true for every action, because keeping
        // the down event is what lets the up event arrive.
        if (v.getId() == R.id.ll_groupLatestMsg) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showChatList();
            }
            return true;
        }
        return false;
    }

    /**
     * Sends a message into the selected group: it is stored, shown in the chat list and handed to
     * the chat connection; a file message without remote content (bytes given) is uploaded first.
     */
    protected void sendMessage(MyEliteMsg eliteMsg, byte[] bytes) {
        // Nothing is stored or sent without a selected group and a logged-in user with an id.
        TempGroupInfo.ChatgroupEntity group = selectedGroup();
        UserInfo userInfo = UserUtil.readUserInfo();
        if (group == null || userInfo == null || StringUtils.isEmpty(userInfo.getUser_Id())) {
            return;
        }
        // Fills in the sender from the stored user, and sets chat_type 2 with chat_id as the
        // group's cg_Id and to_cust_id 0. Both ids go through Long.parseLong, so a non-numeric id
        // throws here.
        eliteMsg.from_cust_name = userInfo.getUser_Nickname();
        eliteMsg.from_cust_id = Long.parseLong(userInfo.getUser_Id());
        eliteMsg.chat_type = 2;
        eliteMsg.chat_id = Long.parseLong(group.getCg_Id());
        eliteMsg.to_cust_id = 0;
        eliteMsg.msg_type = "3";
        eliteMsg.send_status = "";
        eliteMsg.msg_property = 1;
        // The message is inserted before any sending, so it is in the store and in the list even
        // if sending fails. The id the store returns is kept in _id.
        eliteMsg._id = msgManager.insertMsg(eliteMsg, true);
        if (tempChattingAdapter != null) {
            EliteMsgView view = new EliteMsgView();
            view.msg = eliteMsg;
            tempChattingAdapter.addMessage(view);
        }
        // The upload path needs bytes, an empty content and a chat adapter. Without an adapter,
        // even a file message goes straight to the connection as it is.
        if (bytes != null && StringUtils.isEmpty(eliteMsg.content) && tempChattingAdapter != null) {
            tempChattingAdapter.uploadMsg(eliteMsg);
        } else if (ZhuoXinImApplication.getInstance().sendMessage(eliteMsg) == 0) {
            eliteMsg.send_status = "n";
            msgManager.updateMsgSendStatus(eliteMsg.from_cust_id + "", Long.valueOf(eliteMsg.msg_no),
                    eliteMsg.send_status, eliteMsg.msg_time);
        }
    }

    /**
     * Tells the server a class card was passed on: 16 = dragged into the chat room
     * (`Mobile/content/afterShared`), 9 = shared after reading it (`Mobile/content/afterRead`).
     */
    protected void baseCheckTokenId(final int type, final Classification classification) {
        // Uses the stored token when there is one. Otherwise it fetches a token and posts from the
        // callback, and nothing is posted if that fetch fails.
        String token = UserUtil.readToken();
        if (StringUtils.isEmpty(token)) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    postShared(type, result.toString(), classification);
                }

                @Override
                public void onFailure(Object result) {
                }
            });
        } else {
            postShared(type, token, classification);
        }
    }

    private void postShared(int type, String token, Classification classification) {
        // The token is appended to the path. Any type other than 16 uses the read path.
        String url = (type == 16 ? HttpPath.HTTP_PATH_SHARED_BY_DRAG : HttpPath.HTTP_PATH_SHARED_BY_READ) + token;
        Map<String, String> map = new HashMap<>();
        // The card's id, its type turned into text and its content url are sent as form fields.
        map.put("contentid", classification.getId());
        map.put("content_cate", classification.getType() + "");
        map.put("contenturl", classification.getContenturl());
        // Server errors and failures are only logged, and the caller gets no result either way.
        HttpService.post2(this, url, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                JSONObject json = (JSONObject) result;
                if (!HttpErrCode.isCorrect(json)) {
                    LogUtil.e(TAG, "[" + TAG + " - postShared] " + HttpErrCode.getErrorInfo(json));
                }
            }

            @Override
            public void onFailure(Object result) {
                LogUtil.e(TAG, "[" + TAG + " - postShared] " + result);
            }
        });
    }

    /* ---------- menu ---------- */

    /** Builds the menu popup; its items (tv_menu0..4) go to onClick. */
    protected void initPopupMenuView() {
        if (menuPopup != null) {
            return;
        }
        View menu = LayoutInflater.from(this).inflate(R.layout.pop_class_menu, null);
        int[] ids = {R.id.tv_menu0, R.id.tv_menu1, R.id.tv_menu2, R.id.tv_menu3, R.id.tv_menu4};
        for (int id : ids) {
            // The activity itself is the click listener, so every menu item arrives in the
            // subclass' onClick.
            menu.findViewById(id).setOnClickListener(this);
        }
        // The popup is focusable, with a transparent background and outside touches allowed, which
        // lets a tap outside dismiss it.
        menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        menuPopup.setOutsideTouchable(true);
    }

    protected void showPopupWindowAtDown(View anchor) {
        // Building on first use means the popup can be shown without an earlier call to
        // initPopupMenuView.
        initPopupMenuView();
        menuPopup.showAsDropDown(anchor);
    }

    protected void dismissMenuPopupView() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    private void selectGroup(int position) {
        dismissPopupView();
        // refreshTempGroupView clamps the position and redraws the heads, the chat list and the
        // name strip for the chosen group.
        refreshTempGroupView(position);
    }

    private void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /* ---------- adapters ---------- */

    private class GroupNameAdapter extends RecyclerView.Adapter<TempGroupNameRecycleVH> {
        @Override
        public TempGroupNameRecycleVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_group_name, parent, false);
            return new TempGroupNameRecycleVH(view, new OnRecycleItemTouchListener() {
                @Override
                public boolean onItemTouch(View v, MotionEvent ev, int position) {
                    // Only an up event on a different group switches groups. Touches on the
                    // selected name are consumed and ignored.
                    if (ev.getAction() == MotionEvent.ACTION_UP && position != selectedTGInfoIndex) {
                        selectGroup(position);
                    }
                    return true;
                }
            });
        }

        @Override
        public void onBindViewHolder(TempGroupNameRecycleVH holder, int position) {
            TempGroupInfo.ChatgroupEntity group = tempGroupInfos.get(position).getChatgroup();
            holder.setItemPosition(position);
            holder.tv_groupName.setText(group.getCg_Name());
            // The selected group's name is yellow and the others white. A red dot marks groups
            // whose cg_Id is in unreadGroupIds.
            holder.tv_groupName.setTextColor(getResources().getColor(position == selectedTGInfoIndex ? R.color.yellow : R.color.white));
            holder.iv_redDot.setVisibility(unreadGroupIds.contains(group.getCg_Id()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return tempGroupInfos == null ? 0 : tempGroupInfos.size();
        }
    }

    private class GroupListAdapter extends RecyclerView.Adapter<TempGroupListRecycleVH> {
        @Override
        public TempGroupListRecycleVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_group_list, parent, false);
            return new TempGroupListRecycleVH(view, new OnRecycleItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Unlike the name strip, choosing the current group here also redraws it.
                    selectGroup(position);
                }
            });
        }

        @Override
        public void onBindViewHolder(TempGroupListRecycleVH holder, int position) {
            TempGroupInfo.ChatgroupEntity group = tempGroupInfos.get(position).getChatgroup();
            holder.setItemPosition(position);
            holder.tv_groupName.setText(group.getCg_Name());
            holder.tv_groupLatestMsg.setText(group.getGroupLatestMsg());
            ImageLoader.getInstance().displayImage(group.getGroupAvatar(), holder.civ_groupHead);
            holder.iv_redDot.setVisibility(unreadGroupIds.contains(group.getCg_Id()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return tempGroupInfos == null ? 0 : tempGroupInfos.size();
        }
    }

    /**
     * Follows the chat broadcasts: created/quit temporary groups reload the groups; a message of
     * the selected group is added to the chat list, one of another temporary group marks it unread;
     * send results update the message's status ("y" when the server took it).
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("intent.action.receive.create.group".equals(action)
                    || "intent.action.timer.quit.temp_group".equals(action)) {
                ArrayList<TempGroupInfo> groups = MyApplication.getInstance().getTempGroups();
                // A null list from the application becomes an empty list, which removes the room.
                tempGroupInfos = groups == null ? new ArrayList<TempGroupInfo>() : groups;
                if (tempGroupInfos.isEmpty()) {
                    removeTempGroupView();
                } else {
                    showTempGroupView();
                }
            } else if ("com.mitalio.zhuoxinim.message.recive".equals(action)
                    || "com.mitalio.zhuoxinim.msg.action".equals(action)) {
                // Both message actions carry the message in the "message" extra. A broadcast
                // without it is ignored.
                MyEliteMsg message = intent.getParcelableExtra("message");
                if (message != null) {
                    onGroupMessage(message);
                }
            } else if ("com.mitalio.zhuoxinim.talk.send.status.action".equals(action)) {
                String msgNo = intent.getStringExtra("msg_no");
                // Status 200 becomes "y". Any other code, or a missing one (default 0), becomes
                // "n".
                int statusCode = intent.getIntExtra("status_code", 0);
                if (tempChattingAdapter != null && msgNo != null) {
                    tempChattingAdapter.updateListViewSendStatus(msgNo, statusCode == 200 ? "y" : "n");
                }
            }
        }
    }

    private void onGroupMessage(MyEliteMsg message) {
        TempGroupInfo.ChatgroupEntity selected = selectedGroup();
        if (selected == null) {
            return;
        }
        // chat_id is compared as text with cg_Id, for example 1024 with "1024".
        String chatId = String.valueOf(message.chat_id);
        if (chatId.equals(selected.getCg_Id())) {
            if (tempChattingAdapter != null) {
                EliteMsgView view = new EliteMsgView();
                view.msg = message;
                tempChattingAdapter.addMessage(view);
            }
            if (tv_groupLatestMsg != null) {
                tv_groupLatestMsg.setText(message.content);
            }
            // A message for the shown group is not marked unread, since it is already on screen.
            return;
        }
        // Messages from groups not in tempGroupInfos are dropped. A match adds the id and rebinds
        // the name strip so its dot appears.
        for (TempGroupInfo info : tempGroupInfos) {
            if (chatId.equals(info.getChatgroup().getCg_Id())) {
                unreadGroupIds.add(chatId);
                if (rv_groupsNameList != null && rv_groupsNameList.getAdapter() != null) {
                    rv_groupsNameList.getAdapter().notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
