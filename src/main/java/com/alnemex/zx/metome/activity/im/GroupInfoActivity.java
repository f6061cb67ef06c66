/*
 * Shows one chat group's details and lets the user rename it, quit it or add members, all through
 * HTTP calls that carry a session token. Each action first reads a stored token; if it is empty,
 * it asks UserUtil for one asynchronously and continues in the callback. getGroupInfos parses the
 * group detail into groupDetail. The member grid, the name and ID labels, and the duplicate-member
 * filters all read that shared state, so adding members depends on a detail fetch having returned
 * first. New members come either from ChooseFriendToGroupActivity's result or from a friend list
 * delivered to onEventMainThread. After a successful add, the detail is fetched again and the grid
 * is rebuilt.
 */
package com.alnemex.zx.metome.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.ChooseFriendToGroupActivity;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.FriendListEntity;
import com.alnemex.zx.metome.bean.GroupDetail;
import com.alnemex.zx.metome.bean.RefreshFragment;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.utils.ViewHolder;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.PromptDialogView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.way.client.utils.StringUtil;
import com.mitalio.zhuoxinim.database.TopListMsgManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群资料界面 <br/>
 */
public class GroupInfoActivity extends CoreActivity {
    private GridView gridView;
    private TitleBarView titleBar;
    private RelativeLayout groupNameSection, main;
    private TextView groupName, groupNum;
    /**
     * Taken from the "groupid" intent extra and sent as cg_Id in every request.
     */
    private String group_id;
    private MyGridViewAdapter adapter;
    /**
     * Replaced by each detail response; the adapter and both duplicate filters read the member
     * list of its first value entry.
     */
    private GroupDetail groupDetail;
    private Button quitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        group_id = getIntent().getStringExtra("groupid");
        main = (RelativeLayout) findViewById(R.id.main);
        // With a missing or empty ID, the activity shows a message and finishes before any view is
        // bound or request is sent.
        if (TextUtils.isEmpty(group_id)) {
            showMsg("非法进入");
            finish();
            return;
        }
        // Views must be bound first, because the listeners and the fetch callback write into the
        // fields that initViews fills.
        initViews();
        initListener();
        initData();
    }


    private void initListener() {
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the token is empty it is obtained asynchronously; when obtaining it fails,
                // the click does nothing.
                String token = UserUtil.readToken();
                if (TextUtils.isEmpty(token)) {
                    UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                        @Override
                        public void onSuccessful(Object result) {
                            quitGroup(result.toString(), group_id);
                        }

                        @Override
                        public void onFailure(Object result) {

                        }
                    });
                } else {
                    quitGroup(token.toString(), group_id);
                }
            }
        });
        groupNameSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled with the trimmed current name. Confirm sends the edited
                // text and then dismisses; cancel only dismisses.
                final PromptDialogView promptDialogView = new PromptDialogView();
                promptDialogView.getPromptEditText(GroupInfoActivity.this, groupName.getText().toString()
                                .trim(), "确认", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setGroupName(promptDialogView.getEditText());
                                promptDialogView.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialogView.dismiss();
                            }
                        }
                );
            }
        });
    }

    private void initData() {
        getGroupInfo();
    }

    /**
     * Also called after members are added, so the grid and labels are reloaded from the server.
     */
    private void getGroupInfo() {
        String token = UserUtil.readToken();
        if (TextUtils.isEmpty(token)) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    getGroupInfos(result.toString(), group_id);
                }

                @Override
                public void onFailure(Object result) {

                }
            });
        } else {
            getGroupInfos(token.toString(), group_id);
        }
    }

    /**
     * Resolves the token, then hands off to the two-argument overload, which does the request.
     */
    private void setGroupName(final String name) {
        String token = UserUtil.readToken();
        if (TextUtils.isEmpty(token)) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    setGroupName(result.toString(), name);
                }

                @Override
                public void onFailure(Object result) {

                }
            });
        } else {
            setGroupName(token.toString(), name);
        }
    }

    private void setGroupName(String token, final String name) {
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("cg_Id", group_id);
        map.put("cg_Name", name);
        // The new name is sent as both cg_Name and cg_Memo, and the inputer ID comes from the
        // stored user info.
        map.put("cg_Memo", name);
        map.put("cg_InputerId", UserUtil.readUserInfo().getUser_Id());
        HttpService.post2(this, "http://app.chatgroup.example/Mobile/friend/modifyChatGroup?secure_tokenid=" + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                Log.e("onHandle", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // The label changes only when the result code is "10000". errorMessage is
                    // shown in every case, and optString yields an empty string if that field is
                    // absent.
                    if (jsonObject.getJSONObject("result").getString("code").equals("10000")) {
                        groupName.setText(name);
                    }
                    showMsg(jsonObject.optString("errorMessage"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the progress dialog closes even when the response
                // is not valid JSON.
                dismissLoadingProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                dismissLoadingProgressDialog();
            }
        });
    }

    /**
     * The group_id parameter shadows the field; callers pass the field's value.
     */
    private void getGroupInfos(String token, String group_id) {
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("cg_Id", group_id);
        HttpService.post2(this, "http://app.chatgroup.example/Mobile/friend/getChatGroupInfoTotal?secure_tokenid=" + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                Log.e("onHandle", result.toString());
                Gson gs = new Gson();
                groupDetail = gs.fromJson(result.toString(), GroupDetail.class);
                // When the code is "10000", a new adapter is built around the fresh detail. Name
                // and ID come from the first value entry's chatgroup, and appending "" turns the
                // ID into text whatever its type. Any other code shows errorMessage.
                if (groupDetail.getResult().getCode().equals("10000")) {
                    adapter = new MyGridViewAdapter(groupDetail);
                    gridView.setAdapter(adapter);
                    groupName.setText(groupDetail.getResult().getValue().get(0).getChatgroup().getCg_Name());
                    groupNum.setText(groupDetail.getResult().getValue().get(0).getChatgroup().getCg_Id() + "");
                } else showMsg(groupDetail.getErrorMessage());
                dismissLoadingProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                dismissLoadingProgressDialog();
            }
        });
    }

    private void quitGroup(String token, String group_id) {
        showLoadingProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("cg_Id", group_id);
        // Sent as the string "0" alongside the group ID.
        map.put("fromTimeOut", "0");
        HttpService.post2(this, "http://app.chatgroup.example/Mobile/friend/quitChatGroup?secure_tokenid=" + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                Log.e("onHandle", result.toString());

                try {
                    dismissLoadingProgressDialog();
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getJSONObject("result").getString("code").equals("10000")) {
                        showMsg("退群成功");
                        TopListMsgManager topListMsgManager = new TopListMsgManager();
                        // group_id must be a decimal number here for Long.parseLong. The second
                        // argument is passed through as given.
                        topListMsgManager.deleteByMsg(Long.parseLong(group_id), 2);
                        // Result code 101 lets the caller see that the user left. The
                        // RefreshFragment event with isRefreshGroup set tells EventBus subscribers
                        // to reload groups.
                        setResult(101);
                        RefreshFragment refreshFragment = new RefreshFragment();
                        refreshFragment.setIsRefreshGroup(true);
                        EventBus.getDefault().post(refreshFragment);
                        finish();
                    } else
                        showMsg(jsonObject.getString("errorMessage"));
                    // This runs after both branches, so any response that parses closes the
                    // screen, after its message is shown.
                    finish();
                    dismissLoadingProgressDialog();
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object result) {
                dismissLoadingProgressDialog();
            }
        });
    }

    private void initViews() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        gridView = (GridView) findViewById(R.id.user_grid);
        groupNameSection = (RelativeLayout) findViewById(R.id.group_name_section);
        groupName = (TextView) findViewById(R.id.group_name);
        groupNum = (TextView) findViewById(R.id.group_num);
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.setTitleText("群资料");
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        // The left title button only closes the activity.
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        quitBtn = (Button) findViewById(R.id.quitBtn);
    }

    /**
     * Keeps the detail it was built with, so each new fetch installs a new adapter rather than
     * changing this one.
     */
    private class MyGridViewAdapter extends BaseAdapter {
        private GroupDetail groupDetail;

        public MyGridViewAdapter(GroupDetail groupDetail) {
            this.groupDetail = groupDetail;
        }

        @Override
        public int getCount() {
            // One extra cell for the add tile. For example, 3 members give a count of 4: positions
            // 0–2 are members and position 3 is the tile.
            return groupDetail.getResult().getValue().get(0).getMember().size() + 1; // 人数加1
        }

        @Override
        public Object getItem(int position) {
            // Indexes straight into the member list, using the same positions as getView.
            return groupDetail.getResult().getValue().get(0).getMember().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(GroupInfoActivity.this, R.layout.item_grid_group_info_user, null);
            }

            final TextView user_name = ViewHolder.get(convertView, R.id.user_name);
            final CircleImageView user_icon = ViewHolder.get(convertView, R.id.user_icon);
            // The last position is the add tile. It opens the friend picker with
            // REQUEST_ADD2_GROUP both as an extra and as the request code, and onActivityResult
            // matches on that request code.
            if (position == getCount() - 1) { // 最后一个 显示添加按钮

                user_name.setText(" ");
                user_icon.setImageResource(R.drawable.btn_addmember_groupprofile);

                convertView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GroupInfoActivity.this, ChooseFriendToGroupActivity.class);
                        intent.putExtra("requestNum", ChooseFriendToGroupActivity.REQUEST_ADD2_GROUP);
                        startActivityForResult(intent, ChooseFriendToGroupActivity.REQUEST_ADD2_GROUP);
                    }
                });

            } else {

                // A recycled view may still carry the add tile's click listener, so member cells
                // clear it.
                convertView.setOnClickListener(null);
                user_name.setText(groupDetail.getResult().getValue().get(0).getMember().get(position).getUser_Nickname());
                // Setting the placeholder before the async load stops a recycled view from briefly
                // showing the previous member's image.
                user_icon.setImageResource(R.drawable.icon);
                ImageLoader.getInstance().displayImage(groupDetail.getResult().getValue().get(0).getMember().get(position).getTinyHeadImg(), user_icon);
            }

            return convertView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with RESULT_OK is handled; the chosen friends come from the
        // "friendlist" extra.
        if (requestCode == ChooseFriendToGroupActivity.REQUEST_ADD2_GROUP && resultCode == RESULT_OK) {
            final List<FriendListEntity.FriendEntity> list = (List<FriendListEntity.FriendEntity>) data.getExtras().get("friendlist");
            // Removes friends who are already members by comparing user IDs. i-- keeps the index
            // on the element that shifts into the removed slot. For example, with [A,B,C] where B
            // is a member, B is removed at i=1, i drops to 0 and then returns to 1, so C is
            // checked.
            for (int i = 0; i < list.size(); i++) {
                boolean isSame = false;
                for (int j = 0; j < groupDetail.getResult().getValue().get(0).getMember().size(); j++) {
                    if (list.get(i).getUser_Id() == groupDetail.getResult().getValue().get(0).getMember().get(j).getUser_Id()) {
                        isSame = true;
                        break;
                    }
                }

                if (isSame) list.remove(i--);
            }
            // If nothing remains after filtering, no request is sent.
            if (list == null || list.size() == 0) return;

            // An empty group-name label means the detail has not filled it, and no members are
            // added then.
            if (StringUtil.isEmpty(groupName.getText().toString().trim())) {

            } else {

                String token = UserUtil.readToken();
                if (TextUtils.isEmpty(token)) {
                    UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                        @Override
                        public void onSuccessful(Object result) {
                            createTempGroup(result.toString(), group_id, list);
                        }

                        @Override
                        public void onFailure(Object result) {

                        }
                    });
                } else {
                    createTempGroup(token, group_id, list);
                }

            }
        }
    }

    /**
     * The body is a JSON object of the form {cg_Id, cgMemberList:[user IDs]}, not a form map. The
     * response is cast to JSONObject and judged by HttpErrCode. On success, the whole detail is
     * fetched again so the new members appear. On failure, a network error message is shown.
     */
    private void createTempGroup(String tokenId, String group_id, List<FriendListEntity.FriendEntity> list) {
        JSONObject map = new JSONObject();
        JSONArray mapMemberUserIds = new JSONArray();
        try {
            for (FriendListEntity.FriendEntity memberId : list) {
                mapMemberUserIds.put(memberId.getUser_Id());
            }
            map.put("cg_Id", group_id);
            map.put("cgMemberList", mapMemberUserIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpService.post2(this, "http://app.chatgroup.example/Mobile/friend/addChatGroupMembers?secure_tokenid="
                + tokenId, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                if (HttpErrCode.isCorrect(jsonObject)) {
                    showMsg("添加人员成功");
                    getGroupInfo();
                } else {
                    showMsg(HttpErrCode.getErrorInfo(jsonObject));
                }
            }

            @Override
            public void onFailure(Object result) {
                dismissLoadingProgressDialog();
                showMsg("访问出错，请检查网络或联系管理员！");

            }
        });
    }

    /**
     * The name matches greenrobot EventBus's main-thread handler convention. Friend lists
     * delivered this way go through the same member filter and the same add request as a picker
     * result.
     */
    public void onEventMainThread(final List<FriendListEntity.FriendEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            boolean isSame = false;
            for (int j = 0; j < groupDetail.getResult().getValue().get(0).getMember().size(); j++) {
                if (list.get(i).getUser_Id() == groupDetail.getResult().getValue().get(0).getMember().get(j).getUser_Id()) {
                    isSame = true;
                    break;
                }
            }

            if (isSame) list.remove(i--);
        }
        if (list == null || list.size() == 0) return;

        if (StringUtil.isEmpty(groupName.getText().toString().trim())) {

        } else {

            String token = UserUtil.readToken();
            if (TextUtils.isEmpty(token)) {
                UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                    @Override
                    public void onSuccessful(Object result) {
                        createTempGroup(result.toString(), group_id, list);
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                });
            } else {
                createTempGroup(token, group_id, list);
            }

        }
    }


}
