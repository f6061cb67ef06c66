/*
 * Lets the user edit a nickname and hands it back to the caller. The field is prefilled from the
 * nickname extra; confirm checks it with VerifyUtil and, if it passes, returns it as RESULT_OK
 * under the same key, otherwise it shows a toast and stays open. The back button finishes without
 * setting a result, which the caller ignores.
 */
package com.alnemex.zx.metome.activity.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.VerifyUtil;
import com.alnemex.zx.metome.view.TitleBarView;

public class EditNickNameActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        // Must run after setContentView, which supplies the views, and before initTitle and
        // setText, which use the bound fields.
        ButterKnife.inject(this);
        initTitle();
        etNickname.setText(getIntent().getStringExtra("nickname"));
    }

    @InjectView(R.id.titleView)
    TitleBarView titleView;
    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.tv_confirm)
    void confirm(){
        if(VerifyUtil.verifyNickname(etNickname)) {
            // The intent only carries the extra back to the caller; its target class plays no part
            // in setResult.
            Intent intent = new Intent(this,EditInformationActivity.class);
            intent.putExtra("nickname", etNickname.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }else {
            ToastUtil.show(this,"输入有误");
        }
    }

    @InjectView(R.id.et_nickname)
    EditText etNickname;
    @InjectView(R.id.tv_confirm)
    TextView tvConfirm;
    @InjectView(R.id.iv_delete_img)
    ImageView ivDeleteImg;

    @OnClick(R.id.iv_delete_img)
    void delete(){
        etNickname.setText("");
    }
}
