/*
 * Builds a new temporary chat group from friends passed in through the intent's "friendlist"
 * extra. onCreate reads that list, then inflates the layout and runs initViews, initListener and
 * initData in that order, because the listener setup uses the button looked up in initViews. The
 * list is shown in a grid that ends with an add tile. Friends picked in
 * ChooseFriendToGroupActivity are merged into the same list in onActivityResult. The button posts
 * the group name and all member ids to the server, getting a token first if none is stored.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.FriendListEntity;
import com.alnemex.zx.metome.bean.FriendListEntity.FriendEntity;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.utils.ViewHolder;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.way.client.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建新的群
 */
public class NewGroupActivity extends CoreActivity {
    private TitleBarView titleBar;
    private GridView gridView;
    private Button quitBtn;
    private MyGridViewAdapter adapter;
    /**
     * Single shared list: the adapter holds this same instance, onActivityResult appends to it,
     * and createTempGroup reads every member id from it.
     */
    private List<FriendListEntity.FriendEntity> friendlist;
    private EditText groupName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //得到创建群的选取的好友列表
        if (getIntent().getExtras().get("friendlist") != null){
            friendlist = (List<FriendEntity>) getIntent().getExtras().get("friendlist");
        }else{
            finish();
            return;
        }
        setContentView(R.layout.activity_new_group);
        initViews();
        initListener();
        initData();
    }

    private void initData() {
        adapter = new MyGridViewAdapter(friendlist);
        gridView.setAdapter(adapter);
    }

    private void initListener() {
        quitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name is trimmed before the check and again before sending, so surrounding
                // spaces never reach the server.
                if (!StringUtil.isEmpty(groupName.getText().toString().trim())){
                    String token = UserUtil.readToken();
                    // With no stored token, one is fetched asynchronously and the group is created
                    // in the callback. The name is re-read from the field at that moment, not
                    // captured now.
                    if (TextUtils.isEmpty(token)) {
                        UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                            @Override
                            public void onSuccessful(Object result) {
                                createTempGroup(result.toString(),groupName.getText().toString().trim());
                            }
                            @Override
                            public void onFailure(Object result) {

                            }
                        });
                    } else {
                        createTempGroup(token,groupName.getText().toString().trim());
                    }

                } else {
                    showMsg("请输入群名称");
                }
            }
        });
    }

    private void initViews() {
        titleBar = (TitleBarView)findViewById(R.id.title_bar);
        gridView = (GridView)findViewById(R.id.user_grid);
        groupName = (EditText)findViewById(R.id.group_name);
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.setTitleText("新建群组");
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setBtnLeftOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // quitBtn is assigned here, which is why initViews must run before initListener registers
        // its click handler.
        quitBtn = (Button)findViewById(R.id.quitBtn);

    }
    /**
     * 群组成员列表适配器
     */
    private class MyGridViewAdapter extends BaseAdapter{

        public MyGridViewAdapter(List<FriendEntity> groupDetail) {
            // Keeps a reference rather than a copy, so additions made to friendlist show after
            // notifyDataSetChanged.
            this.groupDetail = groupDetail;
            Log.e("List<FriendEntity>", new Gson().toJson(groupDetail));

        }
        public void updateData(List<FriendEntity> groupDetail) {
            this.groupDetail = groupDetail;
            notifyDataSetChanged();
        }
        private List<FriendEntity> groupDetail;
        @Override
        public int getCount() {
            // One extra cell follows the members. For example, 3 friends give a count of 4, and
            // position 3 is the add tile.
            return groupDetail.size()+1;
        }

        @Override
        public Object getItem(int position) {

            return groupDetail.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null){
                convertView = View.inflate(NewGroupActivity.this, R.layout.item_grid_group_info_user, null);
            }
            TextView user_name = ViewHolder.get(convertView, R.id.user_name);
            CircleImageView user_icon = ViewHolder.get(convertView, R.id.user_icon);
            // The position equal to the list size is the add tile. Its click starts the chooser
            // with REQUEST_ADD2_GROUP, passed both as an extra and as the request code that
            // onActivityResult checks.
            if (position == groupDetail.size()){
                user_name.setText(" ");
                user_icon.setImageResource(R.drawable.btn_addmember_groupprofile);
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //点击添加好友
                        Intent intent = new Intent(NewGroupActivity.this, ChooseFriendToGroupActivity.class);
                        intent.putExtra("requestNum", ChooseFriendToGroupActivity.REQUEST_ADD2_GROUP);
                        startActivityForResult(intent, ChooseFriendToGroupActivity.REQUEST_ADD2_GROUP);
                    }
                });
            } else {
                // Recycled views may still carry the add tile's listener, so member cells clear it
                // explicitly.
                convertView.setOnClickListener(null);
                user_name.setText(groupDetail.get(position).getUser_Nickname());
                // A default icon is set before the asynchronous image load, so a recycled cell
                // does not briefly show the previous user's picture.
                user_icon.setImageResource(R.drawable.icon);
                //用户头像
                ImageLoader.getInstance().displayImage(groupDetail.get(position).getTinyHeadImg(), user_icon);
            }
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The merge happens only for the add-member request when the chooser returns RESULT_OK.
        if (requestCode == ChooseFriendToGroupActivity.REQUEST_ADD2_GROUP && resultCode == RESULT_OK) {
            List<FriendEntity> list = (List<FriendEntity>)data.getExtras().get("friendlist");
            // Returned friends are deduplicated by user id against the current list. For example,
            // current ids [1,2] and returned [2,3] append only 3, giving [1,2,3].
            for (int i =0 ;i< list.size();i++) {
                boolean isSame = false;
                for (int j=0;j < friendlist.size();j++){
                    if (list.get(i).getUser_Id() == friendlist.get(j).getUser_Id()){
                        isSame = true;
                        break;
                    }
                }
                if (!isSame){
                    friendlist.add(list.get(i));
                }
            }
            // The adapter already holds this list; the call mainly triggers notifyDataSetChanged
            // so the grid and its trailing add tile redraw.
            adapter.updateData(friendlist);
        }

    }
    /**
     * 创建临时群
     */
    private void createTempGroup(String tokenId ,String groupName){
        // A fixed flag sent as cg_TempGroup to mark the group as temporary.
        final String GROUP_TYPE_TEMP = "1";
        JSONObject map = new JSONObject();
        JSONArray mapMemberUserIds =  new JSONArray ();
        // Member ids go into a JSON array in list order, including friends added later through the
        // chooser.
        for (FriendEntity memberId : friendlist) {
            mapMemberUserIds.put(memberId.getUser_Id());
        }
        try {
            // The group name is sent as both the name and the memo.
            map.put("cg_Name", groupName);
            map.put("cg_Memo", groupName);
            map.put("cg_TempGroup",GROUP_TYPE_TEMP);
            map.put("cgm_MemberUserIds",mapMemberUserIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token travels as a query parameter, while the JSON map is the posted body.
        HttpService.post2(
                NewGroupActivity.this,
                "http://app.service.example/Mobile/friend/createChatGroup?secure_tokenid="
                        + tokenId,map, new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        dismissLoadingProgressDialog();
                        JSONObject jsonObject = (JSONObject)result;
                        // A reply the error-code helper accepts closes the activity. Any other
                        // reply shows the error text taken from the response and leaves the user
                        // on the screen.
                        if (HttpErrCode.isCorrect(jsonObject)) {
                            showMsg("创建群组成功");
                            finish();
                        } else {
                            showMsg(HttpErrCode.getErrorInfo(jsonObject));
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        dismissLoadingProgressDialog();
                        // A transport failure only shows a generic network message. The screen
                        // stays open, so the user can retry.
                        showMsg("访问出错，请检查网络或联系管理员！");
                    }
                });
    }

}
