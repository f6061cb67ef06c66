/*
 * Lets the user choose friends from the local friend database. The choice then either opens a
 * one-to-one chat, creates a group chat on the server, or adds the chosen friends to an existing
 * group. onCreate reads the "talkId", "chatType" and "forwardMsg" extras to set chat_id,
 * create_group, is_add_friends and the friend being chatted with. It then builds the views, starts
 * refresh on a background executor and wires the listeners. refresh drops friends who are already
 * in the conversation and posts message 1 to myHandler, which loads the list into the adapter on
 * the main thread; message 0 re-enables submit and hides the loading view after a request ends.
 * Taps keep selectedFriends and the avatar strip in the same order, and removeSelectedFriend
 * relies on this to find which view to remove.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alvotor.ui.MaskImageView;
import com.alnemex.zx.metome.R;
import com.way.model.GroupTalk;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.contacts.MyGroupsActivity;
import com.mitalio.zhuoxinim.adapter.PickFriendsAdapter;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.database.FriendDB;
import com.mitalio.zhuoxinim.database.GroupPartManager;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.entities.FriendEntity;
import com.mitalio.zhuoxinim.entities.HttpInvokeResult;
import com.mitalio.zhuoxinim.entities.SelectedFriendEntity;
import com.mitalio.zhuoxinim.invokeitems.CreateGroupInvokeItem;
import com.mitalio.zhuoxinim.invokeitems.GroupAddPersonInvokeItem;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.utilities.DensityUtils;
import com.mitalio.zhuoxinim.utilities.Utils;

import java.util.ArrayList;

/**
 * 选择好友activity
 * 
 */
public class PickFriendsActivity extends FragmentActivity {
    private ArrayList<FriendEntity> friends;
    private HorizontalScrollView selected_users_scroll;
    private PickFriendsAdapter adapter;
    private ListView listView;

    private View headView;
    /**
     * Friends currently ticked, in tap order; index i matches child i of the group layout.
     */
    private ArrayList<SelectedFriendEntity> selectedFriends = new ArrayList<SelectedFriendEntity>();
    /**
     * Filled on the executor thread in refresh and handed to the adapter by myHandler.
     */
    private ArrayList<SelectedFriendEntity> FriendsList = new ArrayList<SelectedFriendEntity>();
    private Button submit;
    private LinearLayout group;
    private View loading;
    /**
     * Stays true unless chatType is "2", in which case submit adds members to the existing group
     * instead.
     */
    private boolean create_group = true;
    private GroupPartManager groupPartManager = new GroupPartManager();
    /**
     * Empty means there is no existing conversation; otherwise it holds the talkId extra, and
     * after a group is created, the new group's id.
     */
    private String chat_id = "";
    private FriendEntity friend;	//聊天的好友
    /**
     * True whenever a talkId is passed; it hides the group-list header.
     */
    private boolean is_add_friends = false;
    private MyEliteMsg forwardMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_friends_view);
        ZhuoXinImApplication.mApplication.addActivity(this);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("talkId")) {
                is_add_friends = true;
        }
        if (intent != null) {
			if (intent.hasExtra("talkId")) {
                chat_id = intent.getStringExtra("talkId");
                ((TextView)findViewById(R.id.title_textview)).setText("添加好友");
            }
            String chatType = intent.getStringExtra("chatType");
            // A non-empty chat_id with any other chatType is a one-to-one chat, so that friend is
            // looked up for refresh to hide and for createGroup to include.
            if (!TextUtils.isEmpty(chatType) && chatType.equals("2")) {
                create_group = false;
            } else if (!TextUtils.isEmpty(chat_id)) {
                create_group = true;
                friend = FriendDB.getFriend(chat_id);
            }
            //forwardMsg
            Bundle bu = intent.getExtras();
            // A forwarded message is carried through to whichever chat is opened on submit.
            if (bu != null && bu.getParcelable("forwardMsg") != null) {
                forwardMsg = (MyEliteMsg) bu.getParcelable("forwardMsg");
            }
        }
        // initView must run first: refresh posts to an adapter and listView that it creates, and
        // initListener uses headView and submit.
        initView();

        refresh();
        initListener();
    }

    private void initView() {
        ((TextView)findViewById(R.id.title_textview)).setText("发起群聊");
        loading = findViewById(R.id.loading);
        submit = (Button) findViewById(R.id.submit);
        group = (LinearLayout) findViewById(R.id.selected_users);
        listView = (ListView) findViewById(R.id.pinnedListView);
        headView = LayoutInflater.from(this).inflate(R.layout.pick_friend_list_header_view, null);
        // The adapter starts with an empty list, so myHandler takes the setData branch when the
        // friends arrive.
        adapter = new PickFriendsAdapter(this, new ArrayList<SelectedFriendEntity>());
        /**
         * 当是群组内增加用户时，屏蔽群组选项
         */
        if (!is_add_friends) {
            // Added as a non-selectable header, so it is clicked through its own listener rather
            // than onItemClick.
            listView.addHeaderView(headView, null, false);
        }
        listView.setAdapter(adapter);
        selected_users_scroll = (HorizontalScrollView) findViewById(R.id.selected_users_scroll);
    }

    private void initListener() {
    	findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        headView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PickFriendsActivity.this, MyGroupsActivity.class);
                startActivity(intent);
                finish();// 跳进群组后在将新生成的转发消息，结束掉
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter when a header exists, so
                // position already includes the header offset.
                SelectedFriendEntity selected = (SelectedFriendEntity) parent.getAdapter().getItem(position);
                // Toggles the adapter's state first, then reads it back to decide whether to add
                // the friend or remove them.
                adapter.setSelectUser(selected.friend.custId, !selected.isSelected);
                if (adapter.isSelected(selected.friend.custId)) {
                    selectedFriends.add(selected);
                    addSelectedFriend(selected.friend);
                } else {
                    // Removal from the strip happens before removal from selectedFriends, because
                    // removeSelectedFriend looks up the index in that list.
                    removeSelectedFriend(selected.friend.custId);
                    selectedFriends.remove(selected);
                }
                if(selectedFriends.size() < 1){
                	submit.setText(getResources().getString(R.string.comfirm));
                }else {
					// Example: three friends ticked shows the confirm text followed by "(3)".
					submit.setText(getResources().getString(R.string.comfirm)+"("+selectedFriends.size()+")");
				}
            }

        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedFriends != null && selectedFriends.size() > 0) {
                    // Disabled until myHandler gets message 0 from the request callbacks,
                    // preventing a second submit.
                    submit.setEnabled(false);
                    loading.setVisibility(View.VISIBLE);
                    if (create_group) {

                        // A single friend with no existing chat opens a direct chat instead of
                        // creating a group.
                        if (selectedFriends.size() == 1 && TextUtils.isEmpty(chat_id)) {
                            Intent intent = new Intent(PickFriendsActivity.this, MessageListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bu = new Bundle();
                            bu.putString("chat_id", selectedFriends.get(0).friend.custId);
                            bu.putString("chatType", "1");
                            if (forwardMsg != null) {
                                bu.putParcelable("forwardMsg", forwardMsg);
                            }
                            intent.putExtras(bu);
                            finish();
                            startActivity(intent);
                        } else {
                            createGroup();
                        }
                    } else {
                        groupAddPerson();
                    }
                } else {
                    ZhuoXinImApplication.showToast(getResources().getString(R.string.list_is_empty));
                }
            }
        });
    }

    private void removeSelectedFriend(String cust_id) {
        // Counts up to the matching entry, so pos is that friend's index in selectedFriends and
        // therefore in the avatar strip.
        int pos = -1;
        for (SelectedFriendEntity friend : selectedFriends) {
            pos++;
            if (friend.friend.custId.equals(cust_id)) {
                break;
            }
        }

        if (pos > -1) {
            if (group != null) group.removeViewAt(pos);
            scrollToEnd();
        }
    }

    public void scrollToEnd() {
        // Delayed 100 ms so the scroll runs after the strip has been laid out with the changed
        // child.
        selected_users_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                selected_users_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100l);
    }

    private void addSelectedFriend(FriendEntity friend) {
        MaskImageView image = new MaskImageView(this);
        // Avatars are 35 dp squares; the margins are 5 raw pixels, not dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 35), DensityUtils.dp2px(this, 35));
        lp.setMargins(5, 0, 5, 0);
        image.setLayoutParams(lp);
        image.SetUrl(friend.avatar);
        group.addView(image);
        scrollToEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void refresh() {
        ZXIMConfiguration.singleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Runs on the shared single-thread executor, off the main thread; the list is
                // handed over through myHandler.
                friends = FriendDB.getFriends();
                if(!"".equals(chat_id)){
                	// In a one-to-one chat the current friend is removed from the choices, because
                	// createGroup adds them itself; this relies on friend having been looked up in
                	// onCreate.
                	if (create_group) {
                        int index = -1;
                        for (int i = 0; i < friends.size(); i++)
                            if (friends.get(i).custId.equals(friend.custId)) {
                                index = i;
                            }
                        if (index != -1) friends.remove(index);
                    } else {
                        // For an existing group, only friends who are not yet members per
                        // groupPartManager are kept; both ids are parsed as longs.
                        ArrayList<FriendEntity> frs = new ArrayList<FriendEntity>();
                        for (FriendEntity fr : friends) {
                            if (!groupPartManager.queryExists(Long.valueOf(chat_id), Long.valueOf(fr.custId))) {
                                frs.add(fr);
                            }
                        }
                        friends = frs;
                    }
                }
                for (FriendEntity friend : friends) {
                    SelectedFriendEntity selectedFriendEntity = new SelectedFriendEntity(friend);
                    // Every row starts unticked.
                    selectedFriendEntity.isSelected = false;
                    FriendsList.add(selectedFriendEntity);
                }
                // Message 1 makes myHandler load FriendsList into the list on the main thread.
                myHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                submit.setEnabled(true);
                if (null != loading) loading.setVisibility(View.GONE);
            } else if (msg.what == 1) {
                if (adapter == null) {
                    adapter = new PickFriendsAdapter(PickFriendsActivity.this, FriendsList);
                    listView.setAdapter(adapter);
                } else
                    adapter.setData(FriendsList);
            }
        };
    };

    /**
     * Joins the member ids with commas; e.g. chat friend "7" plus chosen "8" and "9" gives
     * "7,8,9". The ids are sent to the server, and on code 2000 the group is stored locally and
     * opened.
     */
    public void createGroup() {
        // 发送到服务区生成群聊名称，其中customerId是用逗号分隔的参数
        String receive_cust_id = "";
        if (!TextUtils.isEmpty(chat_id)) {
            SelectedFriendEntity entity = new SelectedFriendEntity(friend);
            entity.isSelected = true;
            // The friend from a one-to-one chat is put first in the member list while the ids are
            // joined, and taken out again afterwards.
            selectedFriends.add(0, entity);
        }
        for (int i = 0; i < selectedFriends.size(); i++) {
            if (i == selectedFriends.size() - 1) receive_cust_id = receive_cust_id + selectedFriends.get(i).friend.custId;
            else receive_cust_id = receive_cust_id + selectedFriends.get(i).friend.custId + ",";
        }
        // Takes the chat friend out again so selectedFriends once more matches the avatar strip.
        if (!TextUtils.isEmpty(chat_id)) selectedFriends.remove(0);
        loading.setVisibility(View.VISIBLE);
        CreateGroupInvokeItem item = new CreateGroupInvokeItem(receive_cust_id);
        HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {

            @Override
            public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
                Message msg = myHandler.obtainMessage();
                msg.what = 0;
                myHandler.sendMessage(msg);
                CreateGroupInvokeItem.CreateGroupResult result = ((CreateGroupInvokeItem) item).getOutput();
                // On code 2000, chat_id is replaced with the new group id before insertDB and
                // startTalk use it; the server's dialog text is shown in either case.
                if (result.code == 2000) {
                    chat_id = result.chatId;
                    insertDB(result);
                    startTalk();
                }
                ZhuoXinImApplication.showToast(result.dialog);
            }

            @Override
            public void OnProgress(long total_bytes, long downloaded_bytes) {

            }

            @Override
            public void OnFail(boolean isCache, String reason) {
                // Nothing is done once the activity is finishing; otherwise the button is
                // re-enabled and a failure toast is shown.
                if (!isFinishing()) {
                    Message msg = myHandler.obtainMessage();
                    msg.what = 0;
                    myHandler.sendMessage(msg);
                    submit.setEnabled(true);
                    ZhuoXinImApplication.showToast("创建对话失败");
                }
            }

        });
    }

    /**
     * 当已存在群中添加用户
     */
    private void groupAddPerson() {
        // 发送到服务器添加群成员，其中customerId是用逗号分隔的参数
        String receive_cust_id = "";
        // Same comma joining as createGroup but without the chat friend; e.g. chosen "8" and "9"
        // gives "8,9".
        for (int i = 0; i < selectedFriends.size(); i++) {
            if (i == selectedFriends.size() - 1) receive_cust_id = receive_cust_id + selectedFriends.get(i).friend.custId;
            else receive_cust_id = receive_cust_id + selectedFriends.get(i).friend.custId + ",";
        }
        GroupAddPersonInvokeItem item = new GroupAddPersonInvokeItem(receive_cust_id, chat_id);
        HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {

            @Override
            public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
                if (!isFinishing()) {
                    Message msg = myHandler.obtainMessage();
                    msg.what = 0;
                    myHandler.sendMessage(msg);
                    HttpInvokeResult result = ((GroupAddPersonInvokeItem) item).getOutput();
                    // Only code 2000 closes the screen with RESULT_OK; any other code leaves it
                    // open, and message 0 re-enables submit.
                    if (result.code == 2000) {
                        ZhuoXinImApplication.showToast(result.dialog);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void OnProgress(long total_bytes, long downloaded_bytes) {
            }

            @Override
            public void OnFail(boolean isCache, String reason) {
                if (!isFinishing()) {
                    Message msg = myHandler.obtainMessage();
                    msg.what = 0;
                    myHandler.sendMessage(msg);
                    submit.setEnabled(true);
                    ZhuoXinImApplication.showToast("添加失败");
                }
            }
        });
    }

    private void insertDB(CreateGroupInvokeItem.CreateGroupResult result) {
        GroupTalkDbManager groupTalkDbManager = new GroupTalkDbManager();
        GroupTalk groupTalk = new GroupTalk();
        // Stores the new group locally with the server's id, name and member counts; the id is
        // parsed as a long.
        groupTalk.group_id = Long.valueOf(result.chatId);
        groupTalk.name = result.name;
        groupTalk.type = 2;
        groupTalk.created_date = Utils.getCurrentTimeMills();
        groupTalk.is_top = 0;
        groupTalk.is_admin = 1;
        groupTalk.max_count = result.cust_max_count;
        groupTalk.join_status = 2;
        groupTalk.has_count = result.cust_count;
        groupTalkDbManager.insertFor(groupTalk);
    }

    @Override
    public void onBackPressed() {
        // Only finishes, without the default back handling.
        finish();
    }
    
    @Override
    protected void onDestroy() {
        ZhuoXinImApplication.mApplication.removeActivity(this);
        super.onDestroy();
    }

    private void startTalk() {
        // Opens the new group as chatType "2" with CLEAR_TOP and passes along any forwarded
        // message before closing this screen.
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bu = new Bundle();
        bu.putString("chat_id", chat_id);
        bu.putString("chatType", "2");
        if (forwardMsg != null) {
            bu.putParcelable("forwardMsg", forwardMsg);
        }
        intent.putExtras(bu);
        startActivity(intent);
        finish();
    }

}
