/*
 * Lets the user pick one relation category for another user, then either send a friend request
 * with it or change an existing friend's relation, and also delete that friend. onCreate reads the
 * target id and a friend flag from the Intent and registers with EventBus. init builds the choice
 * list from locally stored relation JSON and wires the buttons. Confirm either posts an HTTP
 * request or posts an update event, whose answers come back through the onEvent methods. Delete
 * calls the remove endpoint, then refetches the main friend list into SQLite and broadcasts a
 * refresh.
 */
package com.alnemex.zx.metome.refactorings.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.alnemex.zx.metome.Constant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.bean.MainFriend;
import com.alnemex.zx.metome.bean.RefreshFragment;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.core.RxCoreActivity;
import com.alnemex.zx.metome.refactorings.managers.base.vo.RelationBean;
import com.alnemex.zx.metome.refactorings.managers.friend.FriendsManager;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.DialogUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.MyToast;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：调整关系
 */
public class RelationChangeActivity extends RxCoreActivity {

    private final String TAG = RelationChangeActivity.class.getName();

    @InjectView(R.id.title)
    TitleBarView title;
    @InjectView(R.id.recycler_relation)
    RecyclerView recyclerRelation;
    @InjectView(R.id.btn_confirm)
    TextView btnConfirm;
    @InjectView(R.id.btn_delete)
    TextView btnDelete;
    @InjectView(R.id.lin_bottom)
    LinearLayout linBottom;

    private RelationAdapter adapter;
    private String user_id;
    /**
     * True when the Intent says the target is already a friend (false if the extra is absent); it
     * shows or hides the delete button and picks which confirm path runs.
     */
    private boolean friend_relation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_change);
        user_id = getIntent().getStringExtra("user_id");
        friend_relation = getIntent().getBooleanExtra("friend_relation", false);

        // finish() only marks the activity to close, so the rest of onCreate still runs for this
        // call.
        if (user_id == null || user_id.isEmpty()) {
            finish();
        }
        // The guard keeps the same subscriber from being registered twice, which EventBus rejects
        // with an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    public void init() {
        title.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        title.setBtnLeft(R.drawable.btn_back_all);
        title.setTitleText("调整关系");
        title.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (friend_relation) {
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }


        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerRelation.setLayoutManager(lm);


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter stays null when no relation data was stored; confirm then does nothing
                // and the screen stays open.
                if (adapter == null) {
                    return;
                }
                if (!friend_relation) {
                    // index starts at 0, so if the user never taps a row, the first relation's id
                    // is sent.
                    sendAddFriend(UserUtil.readToken(), user_id, adapter.getSelectedId());
                } else {
                    // A FriendsManager subscriber does the update; its success or error event
                    // reaches the onEvent handlers below only while this activity is still
                    // registered.
                    EventBus.getDefault().post(new FriendsManager.UpFriendFrelationRequest(user_id, adapter.getSelectedId()));
                }
                // Closes at once without waiting for either result; the HTTP callback still shows
                // its toast with this activity as context.
                finish();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.deleteFriendDialog(RelationChangeActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The removal and the refetch below start together, so the refetch does
                        // not wait for the removal to finish.
                        deleteFriend(UserUtil.readToken(), user_id);
                        UserInfo ui = UserUtil.readUserInfo();
                        // Falls back to "无聊" and "0" when the stored user info has no last status
                        // or mood level.
                        getMatchFriends(ui.getLaststatus() == null ? "无聊" : ui.getLaststatus(), ui.getLastmoodlevel() == null ? "0" : ui.getLastmoodlevel());
                    }
                });
            }
        });

        // An empty or missing string leaves the list without an adapter, which also makes confirm
        // a no-op.
        String data = BaseUtil.readRelation();
        if (data == null || data.isEmpty()) {
        } else {
            Gson gson = new Gson();
            RelationBean rb = gson.fromJson(data, RelationBean.class);

            adapter = new RelationAdapter(rb.getFriendFrelation());
            recyclerRelation.setAdapter(adapter);
        }
    }


    //主界面的好友获取
    private void getMatchFriends(String laststatus, String lastmoodlevel) {

        // Sent as form fields; the token travels in the URL query instead.
        Map<String, String> map = new HashMap<>();
        map.put("laststatus", laststatus);
        map.put("lastmoodlevel", lastmoodlevel);

        HttpService.post2(getApplicationContext(), "http://api.chatapp.example/Mobile/friend/getMyRelatedUser?secure_tokenid="
                +UserUtil.readToken(), map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                LogUtil.e(TAG, "@MATCH:" + result.toString());
                Gson gson = new Gson();
                MainFriend mf = gson.fromJson(result.toString(), MainFriend.class);
                // Any missing level of the parsed response counts as a failure and leaves the
                // cached friends untouched.
                if (mf == null || mf.getResult() == null || mf.getResult().getValue() == null) {
                    LogUtil.e(TAG, "@MATCH: ERR");
                    return;
                }
                // Clearing before inserting replaces the whole cached table rather than merging
                // into it.
                MySqliteManager.getInstance().cleanMainFriend();
                MySqliteManager.getInstance().InsertIntoMainFriend(mf.getResult().getValue());
                // Records when the list was fetched under "time" in the "requestTime" preferences;
                // commit writes synchronously.
                SharedPreferences sp = getSharedPreferences("requestTime", MODE_PRIVATE);
                sp.edit().putLong("time", System.currentTimeMillis()).commit();
                // Tells the main screen that its cached friend data changed.
                sendBroadcast(new Intent(Constant.BROADCASTRECEIVER_MAINACTIVITY_UP_DATADIAL_ACTION));

                LogUtil.e(TAG, "@MATCH:end");
            }

            @Override
            public void onFailure(Object result) {
                LogUtil.e(TAG, "@MATCH: ERR");
            }
        });

    }


    private void deleteFriend(String token, String friend_userid) {
        Map<String, String> map = new HashMap<>();
        // The empty-string prefix turns a null id into the text "null" rather than a null value.
        map.put("frelation_Frienduserid", "" + friend_userid);
        HttpService.post2(this, "http://api.chatapp.example/Mobile/friend/Remove?secure_tokenid=" + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {

                try {
                    JSONObject jo = new JSONObject(result.toString());
                    JSONObject resultJson = jo.getJSONObject("result");
                    // Only the code "10000" counts as success; a missing "result" or "code" throws
                    // JSONException, which is printed with no toast.
                    if (resultJson.getString("code").equals("10000")) {
                        MyToast.show(RelationChangeActivity.this, "好友删除成功!");
                        RefreshFragment refreshFragment = new RefreshFragment();
                        refreshFragment.setIsRefreshFriend(true);
                        // Subscribers that see isRefreshFriend set reload their friend list.
                        EventBus.getDefault().post(refreshFragment);
                        finish();
                    } else {
                        MyToast.show(RelationChangeActivity.this, "好友操作失败，请重试");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Object result) {
                MyToast.show(RelationChangeActivity.this, "请检查网络");
            }
        });
    }

    private void sendAddFriend(String token, String id, String intimate) {

        Map<String, String> map = new HashMap<>();
        // Keys must match what the server expects; note the casing differs from the removal
        // request's field.
        map.put("frelation_FrienduserId", id);
        // The relation's id from the selected row is sent as the intimacy value.
        map.put("frelation_intimate", intimate);
        HttpService.post2(this, "http://api.chatapp.example/Mobile/friend/SaveTempFriend?secure_tokenid=" + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                try {
                    JSONObject jo = new JSONObject(result.toString());
                    JSONObject resultJson = jo.getJSONObject("result");
                    if (resultJson.getString("code").equals("10000")) {
                        MyToast.show(RelationChangeActivity.this, "发送好友请求成功！");
                    } else {
                        MyToast.show(RelationChangeActivity.this, "发送好友请求失败！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object resul) {
                // A network failure shows the same message as a server-side rejection.
                MyToast.show(RelationChangeActivity.this, "发送好友请求失败！");
            }
        });


    }


    /**
     * Single-choice list: exactly one row at a time shows the checked box, namely the one at
     * index.
     */
    public class RelationAdapter extends RecyclerView.Adapter<RelationAdapter.MyViewHolder> {
        private List<RelationBean.FriendFrelationEntity> list;
        /**
         * Position of the selected row; defaults to 0 and is changed only by a row tap through
         * setIndex.
         */
        private int index;

        public RelationAdapter(List<RelationBean.FriendFrelationEntity> list) {
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_relation_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The holder keeps the row it currently shows, because its click listener is created
            // once and the holder is reused for other rows.
            holder.setItemPosition(position);
            if (position == index) {
                holder.box.setImageResource(R.drawable.btn_checkedbox_chat);
            } else {
                holder.box.setImageResource(R.drawable.btn_uncheckbox_chat);
            }
            holder.relationText.setText(list.get(position).getValue());
            // Universal Image Loader fetches the relation's icon by its URL into the row's image
            // view.
            ImageLoader.getInstance().displayImage(list.get(position).getIcon(), holder.imgIcon);
        }

        @Override
        public int getItemCount() {
            // A null list is shown as an empty list.
            return list != null ? list.size() : 0;
        }

        public void setIndex(int index) {
            this.index = index;
            // Rebinding every row is what clears the old check mark and draws the new one.
            notifyDataSetChanged();
        }

        /**
         * Returns the display text of the selected relation, while getSelectedId returns the value
         * sent to the server.
         */
        public String getSelectedValue() {
            return list.get(index).getValue();
        }

        public String getSelectedId() {
            return list.get(index).getId();
        }

        public int getIndex() {
            return index;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout lin;
            private ImageView box;
            private ImageView imgIcon;
            private TextView relationText;


            /**
             * Updated on every bind, so it always holds the row this holder last displayed.
             */
            private int position;

            public void setItemPosition(int position) {
                this.position = position;
            }

            public MyViewHolder(View itemView) {
                super(itemView);
                lin = (LinearLayout) itemView.findViewById(R.id.item_lin);
                box = (ImageView) itemView.findViewById(R.id.item_box);
                imgIcon = (ImageView) itemView.findViewById(R.id.img_relation);
                relationText = (TextView) itemView.findViewById(R.id.item_relation);

                // The whole row container takes the tap, not just the check box.
                lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls the outer adapter's setIndex; e.g. tapping the third row sets
                        // index to 2, all rows rebind, and only row 2 shows the checked box.
                        setIndex(position);
                    }
                });

            }
        }
    }

    /**
     * EventBus delivers events to methods named onEvent by matching the parameter type; the
     * annotation only silences unused warnings.
     */
    @SuppressWarnings("unused")
    public void onEvent(FriendsManager.UpFriendFrelationResponse response) {
        LogUtil.e(TAG, "正确：" + response.getDataResponse().getResult());
    }

    @SuppressWarnings("unused")
    public void onEvent(FriendsManager.UpFriendFrelationResponseError response) {
        LogUtil.e(TAG, "错误：" + response.toString());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }
}
