/*
 * Screen where the user types a keyword to search for a group to join. A click on the search
 * button checks the trimmed text, shows a loading dialog and posts a SendAddGroupRequest on the
 * default EventBus. The answer comes back as one of two event types handled on the main thread.
 * Code 10000 opens AddGroupChooseActivity with the result under the "searchGroup" extra and closes
 * this screen; any other code, or an error event, dismisses the dialog and shows a message.
 */
package com.alnemex.zx.metome.activity.im;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.refactorings.managers.group.GroupManager;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.way.client.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class AddGroupActivity extends CoreActivity {
    private static final String TAG = AddGroupActivity.class.getName();

    @InjectView(R.id.et_groupKey)
    EditText      etGroupKey;
    @InjectView(R.id.btn_searchGroup)
    Button        btnSearchGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initTitleView looks up the header views
        // inside it.
        setContentView(R.layout.activity_add_group);
        initView();
    }

    private void initView() {
        this.aQuery = new AQuery(this);
        initTitleView();
        initContentView();
    }

    /**
     * Fills the inherited header fields that the show and hide helpers act on, then shows back and
     * title and hides all three right-side controls.
     */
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

        title.setText("添加新群组");
    }

    private void initContentView() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_searchGroup:
                // Emptiness is judged on the trimmed text, but the untrimmed text is what gets
                // sent in the request.
                if (StringUtil.isEmpty(etGroupKey.getText().toString().trim())) {
                    showMsg("请输入群组关键词查询！");
                } else {
                    showLoadingProgressDialog();
                    EventBus.getDefault().post(new GroupManager.SendAddGroupRequest(etGroupKey.getText().toString()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the dialog opened in onClick; the result is cast to Serializable and passed under the
     * key AddGroupChooseActivity reads back.
     */
    public void onEventMainThread(GroupManager.SendAddGroupResponse response) {
        LogUtil.i(TAG, "[ " + TAG + " - onEventMainThread] SendAddGroupResponse Successfully!");
        dismissLoadingProgressDialog();
        if (response.getDataResponse().getCode() == 10000) {
            IntentUtils.startActivity(this, AddGroupChooseActivity.class, "searchGroup", (Serializable) response.getDataResponse().getResult());
            finish();
        } else {
            showMsg(response.getDataResponse().getMessage());
        }
    }

    /**
     * Any transport failure ends the same way: dialog dismissed and a fixed network-error message
     * shown.
     */
    public void onEventMainThread(GroupManager.SendAddGroupResponseError responseError) {
        LogUtil.e(TAG, "[ " + TAG + " - onEventMainThread] " + responseError.getError());
        dismissLoadingProgressDialog();
        showMsg("访问出错，请检查网络或联系管理员！");

    }
}
