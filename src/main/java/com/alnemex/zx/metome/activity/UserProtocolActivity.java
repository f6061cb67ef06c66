/*
 * Shows the user agreement by loading the bundled service.html into a WebView under a title bar
 * whose left button closes the screen.
 */
package com.alnemex.zx.metome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 * 用户协议
 */
public class UserProtocolActivity extends Activity {

    private TitleBarView mTitleBarView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        init();
    }

    private void init(){
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        webView = (WebView)findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/service.html");

        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.drawable.btn_back_all);
        mTitleBarView.setTitleText("用户使用协议");
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
