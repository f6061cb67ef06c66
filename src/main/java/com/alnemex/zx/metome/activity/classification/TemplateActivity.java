/*
 * Skeleton screen that sets its layout and fills the shared title bar with the back button, a
 * title and the second right button. Its content, data and click handling are left empty.
 */
package com.alnemex.zx.metome.activity.classification;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;

/**
 * 模版页
 */
public class TemplateActivity extends CoreActivity {
    private TextView mRemainTimeTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_template);
        initView();
        initData();
    }

    private void initView() {
        aQuery = new AQuery(this);
        initTitle();
        initContentView();
    }

    private void initTitle() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        right = (TextView) findViewById(R.id.tv_right);
        right2 = (TextView) findViewById(R.id.tv_right2);
        rightImage = (LinearLayout) findViewById(R.id.ll_right);

        hideRight();
        hideRightImage();
        showBackTitle();
        showTitle();
        showRight2();
        //设置数据
        title.setText(getString(R.string.action_settings));
        right2.setText(getString(R.string.action_settings));
    }

    private void initContentView() {

    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        // No ids are handled here yet, so every click reaches the base class, which runs after the
        // switch rather than before it.
        switch (view.getId()) {

        }
        super.onClick(view);
    }
}
