/*
 * Shows the first user in a search result list passed in the starting intent, and offers to
 * message that user or open a relation screen for them. onCreate reads the list from the
 * "searchList" extra and binds the views. initView then wires the title bar and the two buttons,
 * and setContent fills name, avatar, gender, relation and profile fields from element 0. The
 * button handlers and setContent do nothing when the list is null or empty, so the screen keeps
 * its layout defaults. addFriend posts a temporary-friend request and shows the outcome in a
 * toast.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.FriendInfo;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.activities.RelationChangeActivity;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendChooseActivity extends BaseActivity {
    @InjectView(R.id.add_friend_chose_titleBar)
    TitleBarView addFriendChoseTitleBar;
    @InjectView(R.id.img_head)
    CircleImageView imgHead;
    @InjectView(R.id.tv_friend_name)
    TextView tvFriendName;
    @InjectView(R.id.tv_friend_relation)
    TextView tvFriendRelation;
    @InjectView(R.id.textView)
    TextView textView;
    @InjectView(R.id.user_gender)
    TextView userGender;
    @InjectView(R.id.user_times)
    TextView userTimes;
    @InjectView(R.id.user_constellation)
    TextView userConstellation;
    @InjectView(R.id.user_hobby)
    TextView userHobby;
    @InjectView(R.id.user_living_place)
    TextView userLivingPlace;
    @InjectView(R.id.user_industry)
    TextView userIndustry;
    @InjectView(R.id.content)
    ScrollView content;
    @InjectView(R.id.no_content)
    LinearLayout noContent;
    @InjectView(R.id.send_msg)
    TextView sendMsg;
    @InjectView(R.id.add_friend)
    TextView addFriend;
    @InjectView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Only element 0 is ever read. It stays null when the intent has no extras, and also when
     * reading or casting the extra throws, since the catch swallows any exception.
     */
    private List<FriendInfo> searchList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_choose);
        // Injection follows setContentView so that the ids resolve in the inflated layout.
        ButterKnife.inject(this);
        Intent intent = getIntent();
        if(intent.getExtras()!=null){
            try {
                 searchList = (List<FriendInfo>) intent.getExtras().get("searchList");

            }catch (Exception e){

            }
        }
        // initView runs before setContent, and both use views bound above.
        initView();
        setContent();
    }

    private void initView() {
        addFriendChoseTitleBar = (TitleBarView) findViewById(R.id.add_friend_chose_titleBar);
        addFriendChoseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        addFriendChoseTitleBar.setBtnLeft(R.drawable.btn_back_all);
        addFriendChoseTitleBar.setTitleText("搜索结果");
        addFriendChoseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendChooseActivity.this.finish();
            }
        });
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no result there is no user id to pass, so the click is ignored.
                if(searchList==null||searchList.size()==0)return;
                Intent intent=new Intent(AddFriendChooseActivity.this,RelationChangeActivity.class);
                // RelationChangeActivity gets the first result's id under "user_id".
                intent.putExtra("user_id", searchList.get(0).getUser_Id());
                startActivity(intent);
            }
        });
        sendMsg.setOnClickListener(new View.OnClickListener() {//发送消息
            @Override
            public void onClick(View v) {
                if(searchList!=null && searchList.size()!=0){
                    Intent mIntent = new Intent(AddFriendChooseActivity.this, MessageListActivity.class);
                    // MessageListActivity receives chatType "1" together with the first result's
                    // id, nickname and relation string.
                    mIntent.putExtra("chatType","1");
                    mIntent.putExtra("chat_id", searchList.get(0).getUser_Id());
                    mIntent.putExtra("stranger_name",searchList.get(0).getUser_Nickname());
                    mIntent.putExtra("friendRelation",searchList.get(0).getFriend_relation());
                    startActivity(mIntent);
                }
            }
        });
    }

    private void setContent() {
        // Returning here leaves every field at its layout text.
        if(searchList==null||searchList.size()==0)return;

        // The empty-string concatenation writes the text "null" when the nickname is null.
        tvFriendName.setText(""+searchList.get(0).getUser_Nickname());//用户名称
        // With a head image URL, gender 10 shows 男 and any other value 女. Without one, 10 picks
        // the man avatar, 20 the woman avatar, and anything else, such as 0, falls back to 男 with
        // the man avatar. So gender 0 shows 女 when an image exists and 男 when not.
        if(searchList.get(0).getTinyHeadImg()!=null&&!searchList.get(0).getTinyHeadImg().isEmpty()){
            ImageLoader.getInstance().displayImage(searchList.get(0).getTinyHeadImg(),imgHead);
            if(searchList.get(0).getUser_Gender()==10){
                userGender.setText("男");
            }else{
                userGender.setText("女");
            }

        }else if(searchList.get(0).getUser_Gender()!=0&& searchList.get(0).getUser_Gender()==10){
            userGender.setText("男");
            imgHead.setImageResource(R.drawable.img_avatarman_default);
        }else if(searchList.get(0).getUser_Gender()!=0&& searchList.get(0).getUser_Gender()==20){
            imgHead.setImageResource(R.drawable.img_avatarwoman_default);
            userGender.setText("女");
        }else{
            userGender.setText("男");
            imgHead.setImageResource(R.drawable.img_avatarman_default);
        }
        // A null relation counts as "0". For example "5" shows 发送消息, hides the add button and
        // shows the converted intimacy, while "3" shows 发送临时消息 and 陌生人. A non-numeric string makes
        // parseInt throw NumberFormatException out of setContent.
        if(Integer.parseInt(searchList.get(0).getFriend_relation()!=null?searchList.get(0).getFriend_relation():"0")>=5){//当关系大于等于5时显示发送消息
            sendMsg.setText("发送消息");
            addFriend.setVisibility(View.GONE);
            tvFriendRelation.setText("关系："+BaseUtil.conversionRelation(searchList.get(0).getFrelation_intimate()));
        }else{//否则发送临时消息
            sendMsg.setText("发送临时消息");
            addFriend.setVisibility(View.VISIBLE);
            tvFriendRelation.setText("关系：陌生人");
        }
        // This and each field below is set only when its text is neither null nor empty, otherwise
        // the layout's text stays.
        String mentalage = searchList.get(0).getUser_Mentalage();//心理年龄
        if(mentalage!=null){
            if(!"".equals(mentalage)){
                userTimes.setText(mentalage);
            }
        }
        String constellationStr = searchList.get(0).getUser_Constellation();//星座
        if(constellationStr!=null){
            if(!"".equals(constellationStr)){
                userConstellation.setText(constellationStr);
            }
        }
        // The interest, residence and industry ids go through BaseUtil conversions, and the
        // returned text is checked like the plain fields.
        String interestString = BaseUtil.conversionLike(searchList.get(0).getUser_Interesttypeids());//兴趣
        if(interestString!=null) {
            if (!"".equals(interestString)) {
                userHobby.setText(interestString);
            }
        }
        String conversionSpace = BaseUtil.conversionSpace(searchList.get(0).getUser_Residenceid());//居住地
        if(conversionSpace!=null){
            if(!"".equals(conversionSpace)){
                userLivingPlace.setText(conversionSpace);
            }
        }
        String industauy = BaseUtil.conversion("industry",searchList.get(0).getUser_Industrytypeid());//行业
        if(industauy!=null) {
            if (!"".equals(industauy)) {
                userIndustry.setText(industauy);
            }
        }
    }
    /**
     * 添加好友
     */
    private void addFriend(String token, FriendInfo info) {
        // The + "" turns the friend's id into text, whatever type getUser_Id returns.
        Map<String, String> param = new HashMap<>();
        param.put("frelation_FrienduserId", info.getUser_Id() + "");

        // The token travels in the URL query as secure_tokenid, and the friend id goes in the
        // posted parameters.
        HttpService.post2(AddFriendChooseActivity.this, "http://api.friendapp.example/Mobile/friend/SaveTempFriend?secure_tokenid=" + token, param, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object o){
                try {
                    // The response must be a JSON object whose "result" object holds a "code".
                    // "10000" counts as success and any other code as failure. Malformed JSON or a
                    // missing key is only printed, with no toast.
                    JSONObject request = new JSONObject(o.toString());
                    JSONObject result = request.getJSONObject("result");
                    if(result.getString("code").equals("10000")){
                        Toast.makeText(AddFriendChooseActivity.this,"发送好友请求成功！",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(AddFriendChooseActivity.this,"发送好友请求失败！",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Object o) {
                // A failed request shows the same failure toast as a non-success code.
                Toast.makeText(AddFriendChooseActivity.this,"发送好友请求失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
