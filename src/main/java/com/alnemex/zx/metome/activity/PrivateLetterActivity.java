/*
 * Shows the private-letter layout with a title bar whose left box closes the screen, and sets up
 * nothing else. initTitle uses titleView, so it runs only after setContentView has put the layout
 * in place.
 */
package com.alnemex.zx.metome.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.view.TitleBarView;

public class PrivateLetterActivity extends BaseActivity {

    @InjectView(R.id.titleView)
    TitleBarView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_letter);
        initTitle();
    }

    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivateLetterActivity.this.finish();
            }
        });
    }
}
