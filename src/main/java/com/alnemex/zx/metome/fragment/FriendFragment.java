/*
 * Shows the signed-in user's friends as a list split into letter sections, and lets the user
 * either open a friend's profile or, when the fragment was built with a Classification, confirm
 * sharing it into a chat with the chosen friend. onCreateView subscribes to refresh events, reads
 * the argument, sets up the RecyclerView and starts loading. getAllFriend gets a token if none is
 * stored, then getFriends posts the request, parses the sections into m2List, sorts it, writes it
 * to the local friend table and attaches a new adapter. The adapter reads m2List directly, so the
 * list must be fully rebuilt before the adapter is attached. Reloads come from a RefreshFragment
 * event with the friend flag set, or from the profile screen returning the expected result.
 */
package com.alnemex.zx.metome.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.bean.FriendListEntity;
import com.alnemex.zx.metome.bean.RefreshFragment;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.activities.PersonInfoActivity;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.DialogUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.truizlop.sectionedrecyclerview.SimpleSectionedAdapter;
import com.way.client.utils.StringUtil;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友
 */
public class FriendFragment extends Fragment {

    /**
     * Holds one FriendListEntity per section letter found in the response. The loader clears and
     * refills it, and the adapter indexes it by section and position.
     */
    private List<FriendListEntity> m2List = new ArrayList<>();
    /**
     * Argument key under which newInstance stores the Classification.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Non-null only when the fragment was created with a Classification. It switches row taps from
     * opening a profile to the share-confirm dialog.
     */
    private Classification classification;

    /**
     * Packs the Classification into the arguments so it survives fragment recreation. Passing null
     * stores null, which onCreateView reads back, so rows then open profiles.
     */
    public static FriendFragment newInstance(Classification classification) {
        FriendFragment fragment = new FriendFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, classification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //联系人刷新事件
        EventBus.getDefault().register(this);
        // With no stored user id the host is sent to login. The cast assumes the host is
        // IMActivity, and setup continues afterwards either way.
        if (UserUtil.readUserInfo().getUser_Id() == null || UserUtil.readUserInfo().getUser_Id().isEmpty()) {
            ((IMActivity) getActivity()).gotoLogin();
        }

        view = inflater.inflate(R.layout.fragment_friend, container, false);
        // Drops sections left from an earlier view so a recreated view starts empty until the
        // reload finishes.
        m2List.clear();

        // 根据Bundle来判断是进入到IM页还是分享给好友列表
        Bundle bundle = getArguments();
        // The containsKey check covers a fragment created without the factory, which leaves
        // classification null.
        if (bundle != null && bundle.containsKey(ARG_PARAM1)) {
            classification = (com.alnemex.zx.metome.bean.classification.Classification) bundle.get(ARG_PARAM1);
        }

        // initView must run before getAllFriend because the network callback sets the adapter on
        // recyclerView.
        initView();

        getAllFriend();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the login check on every resume, so a logout made on another screen is caught
        // when the user returns.
        if (UserUtil.readUserInfo().getUser_Id() == null || UserUtil.readUserInfo().getUser_Id().isEmpty()) {
            ((IMActivity) getActivity()).gotoLogin();
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView, so each view lifetime subscribes exactly
        // once.
        super.onDestroyView();
        //取消订阅
        EventBus.getDefault().unregister(this);
    }

    //联系人刷新事件
    public void onEventMainThread(RefreshFragment event) {
        // Only events flagged for the friend list trigger a reload; other RefreshFragment events
        // are ignored.
        if (event.isRefreshFriend()) {
            getAllFriend();
        }
    }

    /**
     * Uses the stored token when present. Otherwise it requests one and loads friends in the
     * success callback. If the token request fails, nothing happens and the current list stays.
     */
    private void getAllFriend() {
        String token = UserUtil.readToken();
        if (TextUtils.isEmpty(token)) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object obj) {
                    // obj carries the new token, which is passed on as a string.
                    getFriends(obj.toString());
                }

                @Override
                public void onFailure(Object obj) {

                }
            });
        } else {
            getFriends(token);
        }
    }

    private View view;
    private SuperRecyclerView recyclerView;
    private FriendSectionAdapter adapter;

    private void initView() {

        // The LinearLayoutManager gives a plain vertical list; section headers are produced by the
        // adapter, not the layout manager.
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

    }


    /**
     * 获取所有好友
     */
    private void getFriends(String token) {
        // The posted form carries a single field, withallcap, set to "false".
        Map<String, String> map = new HashMap<String, String>();
        map.put("withallcap", "false");

        // The token travels in the query string while the map is posted as the form body; the
        // reply arrives in onHandle.
        HttpService.post2(
                getActivity(),
                "http://app.example/Mobile/friend/getMyFriendListByIntimateAndCapital?secure_tokenid=" + token,
                map,
                new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object successObj) {
                        Log.e("result", successObj.toString());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(successObj.toString());
                            // The status sits under result.code. Only the string "10000" rebuilds
                            // the list; any other code leaves the current list untouched.
                            String showText = jsonObject.getJSONObject("result").getString("code");
                            if (showText.equals("10000")) {

                                // Only the first object of result.value is read. Its keys are
                                // section characters, each mapping to an array of friends.
                                JSONObject jo = jsonObject.getJSONObject("result").getJSONArray("value").getJSONObject(0);
                                // Cleared right before parsing so repeated reloads do not append
                                // duplicate sections.
                                m2List.clear();
                                praseJSON2MList(jo);
                                //排序
                                Collections.sort(m2List);
                                //插入表
                                MySqliteManager.getInstance().insertAllImFriend(m2List);
                                // A new adapter is created on every successful load instead of
                                // notifying the old one. Because it reads m2List live, the list
                                // must already be sorted and complete at this point.
                                adapter=new FriendSectionAdapter();
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (JSONException e1) {
                            // A malformed reply is only logged, and the previously shown list
                            // stays as it was.
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object errorObj) {

                    }
                });
    }


    /**
     * 解析json 获取好友list
     */
    private void praseJSON2MList(JSONObject jo) throws JSONException {
        // Sections are built in the fixed order of allCap: "*", then "#", then A to Z. A key
        // missing from the JSON produces no section, so a reply with none of these keys leaves
        // m2List empty.
        Gson gs = new Gson();
        String[] allCap = new String[]{"*", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        for (int j = 0; j < allCap.length; j++) {
            if (jo.has(allCap[j])) {
                List<FriendListEntity.FriendEntity> friendEntities = new ArrayList<FriendListEntity.FriendEntity>();
                JSONArray ja = jo.getJSONArray(allCap[j]);
                for (int i = 0; i < ja.length(); i++) {
                    // Each array element is turned back into JSON text and mapped by Gson onto
                    // FriendEntity.
                    FriendListEntity.FriendEntity fe = gs.fromJson(((JSONObject) ja.get(i)).toString(), FriendListEntity.FriendEntity.class);
                    friendEntities.add(fe);
                }
                // For example, {"A":[x,y],"Z":[z]} yields two sections in this order: ("A",[x,y])
                // and then ("Z",[z]).
                FriendListEntity friendListEntity = new FriendListEntity(allCap[j], friendEntities);
                m2List.add(friendListEntity);
            }
        }
    }

    /**
     * Maps m2List onto SimpleSectionedAdapter. The section index is the index into m2List, and the
     * position is the index within that section's friend list. The header layout and its title
     * view come from getLayoutResource and getTitleTextID.
     */
    private class FriendSectionAdapter extends SimpleSectionedAdapter<FriendSectionAdapter.ViewHolder> {

        @Override
        protected String getSectionHeaderTitle(int section) {
            // The "*" section gets a fixed label in place of its character; every other section
            // shows its own letter.
            return m2List.get(section).getTypeChar().equals("*") ? "密友" : m2List.get(section).getTypeChar();
        }

        @Override
        protected int getSectionCount() {
            return m2List.size();
        }

        @Override
        protected int getItemCountForSection(int section) {
            // A section whose friend array is empty still shows its header, with no rows under it.
            return m2List.get(section).getFriendEntities().size();
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View contactView = inflater.inflate(R.layout.item_recycler_friend, parent, false);
            // Return a new holder instance
            ViewHolder viewHolder = new ViewHolder(contactView);
            return viewHolder;
        }

        @Override
        protected void onBindItemViewHolder(ViewHolder viewHolder, final int section, final int position) {

            // With no head-image URL, the avatar is picked from User_Gender: 20 selects the woman
            // drawable, while 10 or any other value selects the man drawable. With a URL,
            // ImageLoader loads it into the view.
            if (m2List.get(section).getFriendEntities().get(position).getTinyHeadImg() == null || m2List.get(section).getFriendEntities().get(position).getTinyHeadImg().isEmpty()) {
                if (m2List.get(section)
                        .getFriendEntities().get(position).getUser_Gender() == 10) {
                    viewHolder.user_icon.setImageResource(R.drawable.img_avatarman_default);
                } else if (m2List.get(section)
                        .getFriendEntities().get(position).getUser_Gender() == 20) {
                    viewHolder.user_icon.setImageResource(R.drawable.img_avatarwoman_default);
                } else {
                    viewHolder.user_icon.setImageResource(R.drawable.img_avatarman_default);
                }
            } else {
                ImageLoader.getInstance()
                        .displayImage(m2List.get(section)
                                        .getFriendEntities().get(position).getTinyHeadImg(),
                                viewHolder.user_icon);
            }
            viewHolder.user_name.setText(m2List.get(section)
                    .getFriendEntities().get(position).getUser_Nickname());

            // An empty last status falls back to a fixed placeholder text.
            viewHolder.user_last_msg.setText(!StringUtil.isEmpty(
                            m2List.get(section)
                                    .getFriendEntities().get(position).getFriend_laststatus()) ? m2List.get(section)
                            .getFriendEntities().get(position).getFriend_laststatus()
                    : "平静");

            // The close-friend icon shows only when the intimate level is exactly "1"; null or any
            // other value hides it. Every branch sets visibility because recycled holders keep the
            // previous row's state.
            if (m2List.get(section)
                    .getFriendEntities().get(position).getFrelation_intimatelevel() != null) {
                if (m2List.get(section)
                        .getFriendEntities().get(position).getFrelation_intimatelevel()
                        .equals("1")) {
                    viewHolder.user_qinmi_icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.user_qinmi_icon.setVisibility(View.GONE);
                }
            } else {
                viewHolder.user_qinmi_icon.setVisibility(View.GONE);
            }
            // The stranger icon is hidden for every row in this list.
            viewHolder.user_linshi_icon.setVisibility(View.GONE);

            viewHolder.iv_mood_level.setVisibility(View.VISIBLE);
            // A non-empty mood level is parsed as an integer: 0 or above shows happy and a
            // negative value shows sad, so "-2" gives sad. An empty level shows happy.
            if (!StringUtils.isEmpty(m2List.get(section)
                    .getFriendEntities().get(position).getFriend_lastmoodlevel())) {
                if (Integer.parseInt(m2List.get(section)
                        .getFriendEntities().get(position).getFriend_lastmoodlevel()) >= 0) {
                    viewHolder.iv_mood_level.setImageResource(R.drawable.happy);
                } else {
                    viewHolder.iv_mood_level.setImageResource(R.drawable.sad);
                }
            } else {
                viewHolder.iv_mood_level.setImageResource(R.drawable.happy);

            }

            // The listener is replaced on every bind, so a recycled row opens the friend it
            // currently shows. It reads section and position through the final parameters.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                        确认分享给此好友
                    if (classification != null) {

                        DialogUtils.createShareMsgDialog(getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The login state is checked again when the user confirms, because
                                // it may have changed while the dialog was open.
                                if (UserUtil.readUserInfo() != null && UserUtil.readUserInfo().getUser_Id() != null) {
                                    Intent intent = new Intent(getActivity(), MessageListActivity.class);
                                    // The friend's id is sent as a string, built by appending ""
                                    // to getUser_Id().
                                    intent.putExtra("chatType", "1");
                                    intent.putExtra("chat_id", m2List.get(section).
                                            getFriendEntities().get(position).getUser_Id() + "");
                                    intent.putExtra("stranger_name", m2List.get(section).
                                            getFriendEntities().get(position).getUser_Nickname());
                                    intent.putExtra("classification", classification);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "未登陆", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PersonInfoActivity.class);
                        intent.putExtra("cust_id", m2List.get(section).
                                getFriendEntities().get(position).getUser_Id() + "");
                        intent.putExtra("intimatelevel", m2List.get(section).
                                getFriendEntities().get(position).getFrelation_intimatelevel());
                        // Request code 1000 is matched in onActivityResult to decide whether to
                        // reload after the profile screen closes.
                        startActivityForResult(intent, 1000);
                    }
                }
            });
        }

        @Override
        protected int getLayoutResource() {
            // Layout inflated for each section header row.
            return R.layout.item_list_friend_title;
        }

        @Override
        protected int getTitleTextID() {
            // View id inside the header layout that receives the title from getSectionHeaderTitle.
            return R.id.section_name;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            // Your holder should contain a member variable
            // for any view that will be set as you render a row
            private CircleImageView user_icon;
            private TextView user_name;
            private TextView user_last_msg;
            private View divider;
            private ImageView user_qinmi_icon;
            private ImageView user_linshi_icon;
            /**
             * Keeps the row root so onBindItemViewHolder can attach the click listener to the
             * whole row.
             */
            private View itemView;
            private ImageView iv_mood_level;

            // We also create a constructor that accepts the entire item row
            // and does the view lookups to find each subview
            public ViewHolder(View itemView) {
                // Stores the itemView in a public final member variable that can be used
                // to access the context from any ViewHolder instance.
                super(itemView);
                user_icon = (CircleImageView) itemView.findViewById(R.id.user_icon);
                user_name = (TextView) itemView.findViewById(R.id.user_name);
                user_last_msg = (TextView) itemView.findViewById(R.id.user_last_msg);
                divider = (View) itemView.findViewById(R.id.divider);
                user_qinmi_icon = (ImageView) itemView.findViewById(R.id.icon_closefriend_all);
                user_linshi_icon = (ImageView) itemView.findViewById(R.id.icon_stranger_all);
                iv_mood_level = (ImageView) itemView.findViewById(R.id.iv_mood_level);
                this.itemView = itemView;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when the profile screen started with 1000 finishes with result 101; any
        // other pair is ignored.
        if (requestCode == 1000 && resultCode == 101) {
            getAllFriend();
        }

    }
}
