/*
 * Shows a friend's profile and time line and offers actions on that friend. onCreate reads the
 * "cust_id" extra, registers with the default EventBus and wires the click handlers. Each onResume
 * reloads the profile, fetching a token first if none is stored, and posts the AES-encrypted id. A
 * success response is parsed with Gson into friendinfo, which fills the views and posts a
 * FriendTimeLineRequest event. The matching response event arrives on the main thread and fills
 * the RecyclerView through TimeLineAdapter. Most click handlers read friendinfo, so they only act
 * once a load has succeeded.
 */
package com.alnemex.zx.metome.refactorings.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.FriendDetailActivity;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.bean.FriendListEntity;
import com.alnemex.zx.metome.bean.MakeFun;
import com.alnemex.zx.metome.bean.MakeFunStructs;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.activities.delaymsg.InitDelayMsgActivity;
import com.alnemex.zx.metome.refactorings.core.RxCoreActivity;
import com.alnemex.zx.metome.refactorings.core.ToastUtil;
import com.alnemex.zx.metome.refactorings.managers.friend.FriendsManager;
import com.alnemex.zx.metome.refactorings.managers.friend.vo.TimeLineFriend;
import com.alnemex.zx.metome.refactorings.network.utils.GsonUtils;
import com.alnemex.zx.metome.utils.AESOperator;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.protocol.MyEliteTopMsg;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友信息
 */
public class PersonInfoActivity extends RxCoreActivity {

    /**
     * Log tag built from the fully qualified class name and used by the LogUtil calls.
     */
    private final String TAG = PersonInfoActivity.class.getName();
    /**
     * These fields are filled by PersonInfoActivity$$ViewInjector. They are not private because
     * the injector assigns them directly from the same package.
     */
    @InjectView(R.id.title)
    TitleBarView title;
    @InjectView(R.id.user_icon)
    CircleImageView userIcon;
    @InjectView(R.id.tv_send_fun)
    TextView tvSendFun;
    @InjectView(R.id.rel_top)
    RelativeLayout relTop;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_tips)
    TextView tvTips;
    @InjectView(R.id.rel_user)
    RelativeLayout relUser;
    @InjectView(R.id.recyclerTimeLine)
    RecyclerView recyclerTimeLine;
    @InjectView(R.id.send_msg)
    TextView sendMsg;
    @InjectView(R.id.add_friend)
    TextView addFriend;
    @InjectView(R.id.lin_bottom)
    LinearLayout linBottom;
    @InjectView(R.id.no_lin_msg)
    LinearLayout noLinMsg;

    /**
     * Id of the friend shown, taken from the "cust_id" extra. It is encrypted for the profile
     * request and passed to the chat and detail screens.
     */
    private String friend_userid;
    /**
     * Profile parsed from the last successful response. It is null until then, and the click
     * handlers check for that before using it.
     */
    private FriendListEntity.FriendEntity friendinfo;
    private String intimatelevel;

    /**
     * Time line entries from the latest response event. They are replaced as a whole rather than
     * appended to.
     */
    private List<TimeLineFriend> timeLineArr = new ArrayList<>();


    /**
     * setContentView comes before init, which uses the view fields. finish() only schedules
     * closing, so registration and init below still run when cust_id is empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        friend_userid = getIntent().getStringExtra("cust_id");
        intimatelevel = getIntent().getStringExtra("intimatelevel");
        if (StringUtils.isEmpty(friend_userid)) {
            finish();
        }
        // The isRegistered check avoids registering the same instance twice. onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    /**
     * Reloading on every resume refreshes the relation and profile after returning from the chat,
     * relation-change or detail screens launched here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPersonInfo();
    }


    /**
     * Sets up a title bar whose back button finishes the activity and a vertical
     * LinearLayoutManager for the time line. It also adds click handlers for messaging, the
     * relation action, the avatar and the tease button.
     */
    private void init() {
        title.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        title.setTitleText("好友信息");
        title.setBtnLeft(R.drawable.btn_back_all);
        title.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recyclerTimeLine.setLayoutManager(new LinearLayoutManager(this));

        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one chat only when a profile has loaded and the stored user info
                // has a user id. With no user id it opens LoginActivity instead; with no profile
                // it only shows a toast.
                if (friendinfo != null) {
                    if (UserUtil.readUserInfo() != null && UserUtil.readUserInfo().getUser_Id() != null) {
                        Intent intent = new Intent(PersonInfoActivity.this, MessageListActivity.class);
                        intent.putExtra("chatType", "1");
                        intent.putExtra("chat_id", friend_userid);
                        intent.putExtra("stranger_name", friendinfo.getUser_Nickname());
                        startActivity(intent);

                    } else {
                        startActivity(new Intent(PersonInfoActivity.this, LoginActivity.class));
                    }
                } else {
                    ToastUtil.show(PersonInfoActivity.this, "未知错误");
                }
            }
        });

        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendinfo != null) {
                    // A null relation counts as "0", and the parse throws NumberFormatException
                    // for non-numeric text. Example: relation "6" gives 6 >= 5 and opens the
                    // delayed-message screen, while null gives 0 and opens RelationChangeActivity
                    // with the user id.
                    String friendRelation = (friendinfo.getFriend_relation() != null) ? friendinfo
                            .getFriend_relation() : "0";
                    if (Integer.parseInt(friendRelation) >= 5) {
                        //发延时

                        Intent intent = new Intent(PersonInfoActivity.this, InitDelayMsgActivity.class);
                        intent.putExtra("chatType", "1");
                        intent.putExtra("chat_id", friend_userid);
                        intent.putExtra("stranger_name", friendinfo.getUser_Nickname());
                        startActivity(intent);


                    } else {
                        /**
                         *
                         * 更改关系 加好友
                         */
                        Intent intent = new Intent(PersonInfoActivity.this, RelationChangeActivity.class);
                        // Concatenating with "" turns the id into a String extra, whatever its
                        // declared type.
                        intent.putExtra("user_id", friendinfo.getUser_Id() + "");
                        startActivity(intent);
                    }
                }
            }
        });

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen even before the profile loads, since it only needs
                // friend_userid.
                Intent intent = new Intent();
                intent.setClass(PersonInfoActivity.this, FriendDetailActivity.class);
                intent.putExtra("cust_id", friend_userid + "");
                startActivity(intent);
            }
        });


        tvSendFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tease is sent only once a profile exists; see doudouFun.
                if (friendinfo != null) {
                    doudouFun(friendinfo);
                }
            }
        });


    }

    /**
     * Shows the loading dialog, then calls getFriends with the stored token. If that token is
     * empty, it first fetches one through UserUtil.obtainToken. Each later path dismisses the
     * dialog; a failed token fetch also shows a toast.
     */
    private void getPersonInfo() {
        showLoadingProgressDialog();

        //获取token
        String token = UserUtil.readToken();
        if (TextUtils.isEmpty(token)) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    getFriends(result.toString());
                }

                @Override
                public void onFailure(Object result) {
                    dismissLoadingProgressDialog();
                    ToastUtil.show(PersonInfoActivity.this, "未知错误");
                }
            });

        } else {
            getFriends(token);
        }
    }

    /**
     * 获取好友信息
     */
    private void getFriends(String token) {
        // If encryption throws, the dialog is dismissed and the map holds no user_encryptedid, yet
        // the request below still goes out.
        Map<String, String> map = new HashMap<>();
        try {
            String enString = AESOperator.getInstance().encrypt(friend_userid);
            map.put("user_encryptedid", enString);
            LogUtil.e(TAG, "=============" + enString);
        } catch (Exception e) {
            dismissLoadingProgressDialog();
            e.printStackTrace();
        }
        // The token travels as the secure_tokenid query parameter, and the encrypted id travels in
        // the POST body map.
        HttpService.post2(PersonInfoActivity.this, "http://app.sample-host.example/Mobile//friend/getUserInfo_WithEncryptedId?secure_tokenid=" + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                Log.e("result", ">>>>>" + result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result.toString());
                    // Only code "10000" is handled, and only the first element of result.value is
                    // parsed. Any other code just dismisses the dialog and leaves the views
                    // unchanged.
                    if (jsonObject.getJSONObject("result").getString("code").equals("10000")) {
                        JSONObject jo = jsonObject.getJSONObject("result").getJSONArray("value").getJSONObject(0);
                        Gson gs = new Gson();
                        // friendinfo is assigned before setViewData, so the click handlers see the
                        // new profile.
                        friendinfo = gs.fromJson(jo.toString(), FriendListEntity.FriendEntity.class);
                        setViewData(friendinfo);
                        //获取好友时间线
                        try {
                            AESOperator.getInstance().encrypt(friendinfo.getUser_Id() + "");

                            // The request carries the user id and the current time formatted by
                            // DateUtils.getParseDate2. The response and error events named after
                            // it are received by the two event methods below.
                            EventBus.getDefault()
                                    .post(new FriendsManager.FriendTimeLineRequest(friendinfo.getUser_Id() + "", DateUtils.getParseDate2(new Date(System.currentTimeMillis()))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Reached for both the success code and any other code. JSON errors and
                    // request failures dismiss the dialog in their own branches.
                    dismissLoadingProgressDialog();

                } catch (JSONException e) {
                    dismissLoadingProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object result) {
                dismissLoadingProgressDialog();
            }
        });
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so this method may touch views. A
     * non-empty result gets a new TimeLineAdapter and hides the empty-state layout. An empty or
     * null result shows that layout and leaves any earlier adapter in place.
     */
    public void onEventMainThread(FriendsManager.FriendTimeLineResponse response) {
        LogUtil.e(TAG, "ok:response:" + response.toString());
        timeLineArr = response.getDataResponse().getResult();
        if (timeLineArr != null && timeLineArr.size() != 0) {
            recyclerTimeLine.setAdapter(new TimeLineAdapter(timeLineArr));
            noLinMsg.setVisibility(View.GONE);
        } else {
            noLinMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus calls onEvent on the posting thread, so this handler only logs. The time line and
     * the empty-state layout keep whatever they showed before.
     */
    public void onEvent(FriendsManager.FriendTimeLineResponseError response) {
        LogUtil.e(TAG, "no:response:" + response.toString());
    }


    /**
     * A relation below 5 finishes the activity, but the views are still filled in this call.
     * Without a small head image, the avatar falls back by gender: 10 and 20 pick the man and
     * woman defaults, and any other value uses the man default. A relation of 5 or more shows the
     * delayed-message label and the tease button; lower values show the add-friend text and hide
     * the button.
     */
    private void setViewData(FriendListEntity.FriendEntity friendEntity) {
        String friendRelation = (friendEntity.getFriend_relation() != null) ? friendEntity
                .getFriend_relation() : "0";
        int relation_id = Integer.parseInt(friendRelation);
        //非好友关系时关闭页面
        if (relation_id < 5) {
            finish();
        }
        if (friendEntity.getTinyHeadImg() != null && !friendEntity.getTinyHeadImg().isEmpty()) {
            ImageLoader.getInstance().displayImage(friendEntity.getTinyHeadImg(), userIcon);
        } else {
            if (friendEntity.getUser_Gender() == 10) {
                userIcon.setImageResource(R.drawable.img_avatarman_default);
            } else if (friendEntity.getUser_Gender() == 20) {
                userIcon.setImageResource(R.drawable.img_avatarwoman_default);
            } else {
                userIcon.setImageResource(R.drawable.img_avatarman_default);
            }
        }
        if (relation_id >= 5) {

            addFriend.setText(R.string.delay_msg_text);
            tvSendFun.setVisibility(View.VISIBLE);
        } else {
            addFriend.setText("加为好友");
            tvSendFun.setVisibility(View.GONE);
        }
        tvName.setText(friendEntity.getUser_Nickname() + "");
        tvTips.setText(friendEntity.getFrelation_intimatelevel() + "");

    }


    /**
     * Builds a tease message with category "110" and type "3" whose content is a MakeFun
     * serialized to JSON. The audio URL comes from the stored MakeFunStructs map entry keyed by
     * the friend's last status, or from the "default" entry when that status is not a key. The
     * message is sent to the friend's user id through MyApplication and copied into the
     * top-message list, then a toast confirms it.
     */
    public void doudouFun(FriendListEntity.FriendEntity friendEntity) {
        MyEliteMsg msg = new MyEliteMsg();
        msg.category = "110";
        msg.msg_type = "3";
        MakeFun makeFun = new MakeFun();
        Map<String, MakeFunStructs> map = BaseUtil.readMakeFunStructsInfo();
        if (map.containsKey(friendEntity.getFriend_laststatus())) {
            makeFun.setAudio(map.get(friendEntity.getFriend_laststatus()).getVoiceurl());
        } else {
            MakeFunStructs structs = map.get("default");
            makeFun.setAudio(structs.getVoiceurl());
        }
        makeFun.setScene(friendEntity.getFriend_laststatus());
        makeFun.setTargetid(friendEntity.getUser_Id() + "");
        makeFun.setTargetname(friendEntity.getUser_Nickname());
        makeFun.setContent("逗了你一下");
        msg.content = GsonUtils.newInstance().toJson(makeFun);
        MyApplication.getInstance().sendMakeFunMessage(msg, "" + friendEntity.getUser_Id());
        saveOrUpdateTopMsg(msg, friendEntity);
        ToastUtil.show(this, "你逗了ta一下");
    }

    /**
     * Builds a one-to-one top-list entry with a message count of zero. It copies the category and
     * type from the message and the id and nickname from the friend. The content is set to the
     * category name only when the category is not "1" and the name is non-empty.
     * TopListMsgManager.saveOrUpdate then stores the entry.
     */
    public void saveOrUpdateTopMsg(MyEliteMsg msg, FriendListEntity.FriendEntity friendEntity) {
        MyEliteTopMsg topMsg = new MyEliteTopMsg();
        topMsg.chat_type = 1;
        topMsg.from_cust_id = friendEntity.getUser_Id();
        topMsg.category = msg.category;
        topMsg.msgcount = 0;
        topMsg.msg_type = msg.msg_type;
        topMsg.from_name = friendEntity.getUser_Nickname();
        String category_name = ZhuoXinImApplication.GetMsgContentTypeName(msg.category);
        if (!msg.category.equals("1")
                && !category_name.equals("")) {
            topMsg.content = category_name;
        }

        TopListMsgManager topListMsgManager = new TopListMsgManager();
        topListMsgManager.saveOrUpdate(topMsg);
    }

    /**
     * Adapter with two modes held in type. The no-argument constructor leaves type 0, which
     * reports three rows and binds nothing into them. The list constructor sets type 1, which
     * binds each TimeLineFriend to one row.
     */
    private class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineHolder> {


        private List<TimeLineFriend> timeLineArr;
        private int type = 0;

        public TimeLineAdapter() {

        }

        public TimeLineAdapter(List<TimeLineFriend> timeLineArr) {
            this.timeLineArr = timeLineArr;
            this.type = 1;
        }


        @Override
        public TimeLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout params from the XML root, so
            // match-parent width and wrap-content height are set on the view here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_timeline_person, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new TimeLineHolder(view);
        }

        @Override
        public void onBindViewHolder(TimeLineHolder holder, int position) {
            switch (type) {
                case 0:

                    break;
                default:
                    // Start and end times are formatted through DateUtils.strMillisToFormat8, and
                    // the scene also picks the row icon through BaseUtil.conversionScenes. A
                    // negative heart value such as -2 shows the sad image; zero or a positive
                    // value shows the happy one.
                    holder.timeEnd.setText("" + DateUtils.strMillisToFormat8(timeLineArr.get(position).getEndTime()));
                    holder.timeStart.setText("" + DateUtils.strMillisToFormat8(timeLineArr.get(position).getStartTime()));
                    holder.tvStatus.setText("" + timeLineArr.get(position).getScene());

                    holder.tvStatusMood.setText("心情：" + timeLineArr.get(position).getHeartValue());
                    holder.imageView.setImageResource(BaseUtil.conversionScenes(timeLineArr.get(position).getScene()));

                    if (timeLineArr.get(position).getHeartValue() < 0) {
                        holder.imgMood.setImageResource(R.drawable.sad);
                    } else {
                        holder.imgMood.setImageResource(R.drawable.happy);

                    }
                    break;
            }

        }

        public View getView() {
            return getView();
        }

        @Override
        public int getItemCount() {
            // Example: type 0 gives 3, type 1 with four entries gives 4, and type 1 with a null
            // list gives 0.
            return type == 0 ? 3 : timeLineArr != null ? timeLineArr.size() : 0;
        }


        /**
         * Holds the row's child views, looked up once per inflated row so that binding does not
         * search the view tree again.
         */
        public class TimeLineHolder extends RecyclerView.ViewHolder {
            LinearLayout timeLayout;
            CircleImageView imageView;
            ImageView imgMood;
            TextView timeEnd;
            TextView timeStart;
            TextView tvStatus;
            TextView tvStatusMood;

            public TimeLineHolder(View itemView) {
                super(itemView);
                timeLayout = (LinearLayout) itemView.findViewById(R.id.timeLayout);
                imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
                imgMood = (ImageView) itemView.findViewById(R.id.img_mood);
                timeEnd = (TextView) itemView.findViewById(R.id.tv_time_end);
                timeStart = (TextView) itemView.findViewById(R.id.tv_time_start);
                tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
                tvStatusMood = (TextView) itemView.findViewById(R.id.tv_status_mood);

            }
        }
    }


    /**
     * Unregisters from the default EventBus so the bus stops delivering time line events to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
