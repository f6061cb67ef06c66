/*
 * Lets the user edit a nickname and hands it back to the calling screen as an activity result. The
 * screen is pre-filled from the "nice_name" extra. The back button returns result 0 and finishes.
 * Save returns result 1 with the text under "nickname", and only does so when the field is
 * non-empty.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.view.TitleBarView;

public class EditorNickNameActivity extends CoreActivity {
    private static final String TAG = EditorNickNameActivity.class.getName();
    private TitleBarView titleBar;
    private EditText edit_nickname;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editornickname);
        init();
    }

    private void init() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        edit_nickname= (EditText) findViewById(R.id.edit_nickname);
        // A missing "nice_name" extra gives null, which leaves the field empty.
        edit_nickname.setText(getIntent().getStringExtra("nice_name"));
        titleBar.setCommonTitle(View.VISIBLE,View.VISIBLE,View.VISIBLE);
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setTitleText(getResources().getString(R.string.editor_title_main));
        titleBar.setBtnRight(getResources().getString(R.string.editor_title_sub_save));
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 is the value of Activity.RESULT_CANCELED, so a caller checking for cancel
                // sees the back press that way; no data Intent is attached.
                setResult(0);
                finish();
            }
        });
        findViewById(R.id.ic_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear icon only empties the field and does not finish.
                edit_nickname.setText("");
            }
        });
        titleBar.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG,"@setResult");
                // An empty field shows a message and keeps the screen open, so result 1 always
                // carries a non-empty nickname.
                if(!TextUtils.isEmpty(edit_nickname.getText().toString())){
                    Intent data=new Intent();
                    data.putExtra("nickname",edit_nickname.getText().toString());
                    // Code 1 equals Activity.RESULT_FIRST_USER; the caller reads the new name from
                    // the "nickname" extra.
                    setResult(1, data);
                    finish();
                }else{
                    logMsg("昵称不能为空");
                }

            }
        });

    }
}
