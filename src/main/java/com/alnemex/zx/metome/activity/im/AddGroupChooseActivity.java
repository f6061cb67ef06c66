/*
 * Confirmation screen for joining the group found by AddGroupActivity. onCreate reads the group
 * entity from the "searchGroup" extra and finishes at once when it is missing or null. Otherwise
 * it fills the header, a fixed group avatar and the group name. Tapping confirm shows a loading
 * dialog and posts a ConfirmAddGroupRequest carrying the group ID on EventBus. The response or
 * error event, handled on the main thread, dismisses the dialog; code 10000 shows a success
 * message and closes the screen.
 */
package com.alnemex.zx.metome.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.GroupDetail;
import com.alnemex.zx.metome.refactorings.managers.group.GroupManager;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.view.CircleImageView;

import de.greenrobot.event.EventBus;

public class AddGroupChooseActivity extends CoreActivity {

    private static final String TAG = AddGroupChooseActivity.class.getName();

    @InjectView(R.id.civ_groupAvatar)
    CircleImageView civGroupAvatar;
    @InjectView(R.id.tv_groupName)
    TextView tvGroupName;

    private GroupDetail.ResultEntity.ValueEntity.ChatgroupEntity groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_choose);
        // Injection runs right after the layout is set, so the views exist before initData writes
        // to them.
        ButterKnife.inject(this);
        Intent intent = this.getIntent();
        if (intent.hasExtra("searchGroup")) {
            groupInfo = (GroupDetail.ResultEntity.ValueEntity.ChatgroupEntity) intent.getSerializableExtra("searchGroup");
        }
        // Catches both an absent extra and a null value; skipping initView keeps initData from
        // reading a null groupInfo.
        if (groupInfo == null) {
            this.finish();
        } else {
            initView();
        }
    }

    private void initView() {
        this.aQuery = new AQuery(this);
        initTitleView();
        initContentView();
        initData();
    }

    private void initTitleView() {
        this.back = (LinearLayout) findViewById(R.id.ll_back);
        this.title = (TextView) findViewById(R.id.tv_title);
        this.right = (TextView) findViewById(R.id.tv_right);// 右边文字描述
        this.right2 = (TextView) findViewById(R.id.tv_right2);// 右边文字描述
        this.rightImage = (LinearLayout) findViewById(R.id.ll_right);// 右边图片按钮

        showBackTitle();
        showTitle();

        hideRight();
        hideRight2();
        hideRightImage();

        title.setText("加入群组");
    }

    private void initContentView() {

    }

    private void initData() {
        civGroupAvatar.setImageResource(R.drawable.avatar_group_all);
        // The avatar is always the same drawable; only the name comes from the passed group.
        tvGroupName.setText(groupInfo.getCg_Name());
    }


    @OnClick(R.id.btn_confirmAdd)
    public void confirmAddGroup(){
        showLoadingProgressDialog();
        // Concatenating with an empty string turns the ID into text, so an ID of 42 is sent as
        // "42".
        EventBus.getDefault().post(new GroupManager.ConfirmAddGroupRequest(""+groupInfo.getCg_Id()));
    }

    public void onEventMainThread(GroupManager.ConfirmAddGroupResponse response) {
        LogUtil.i(TAG, "[ " + TAG + " - onEventMainThread] SendAddGroupResponse Successfully!");
        dismissLoadingProgressDialog();
        // On any other code the screen stays open with the server's message, so the user can tap
        // confirm again.
        if (response.getDataResponse().getCode() == 10000) {
            showMsg("加入成功！");
            finish();
        } else {
            showMsg(response.getDataResponse().getMessage());
        }
    }

    public void onEventMainThread(GroupManager.ConfirmAddGroupResponseError responseError) {
        LogUtil.e(TAG, "[ " + TAG + " - onEventMainThread] " + responseError.getError());
        dismissLoadingProgressDialog();
        showMsg("访问出错，请检查网络或联系管理员！");
    }

}
