/*
 * Lets the stored user change the password through two fields, each with an eye icon that toggles
 * plain or masked text. A confirm box is enabled only while both fields pass
 * VerifyUtil.verifyPassWord. confirm posts a change request on the event bus when the new password
 * differs from the old one. On success the server message is shown and the screen closes; an error
 * only shows a toast and leaves the screen open.
 */
package com.alnemex.zx.metome.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.VerifyUtil;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 *
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements TextWatcher {
    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.et_old_pwd)
    EditText etOldPwd;
    @InjectView(R.id.et_new_pwd)
    EditText etNewPwd;
    @InjectView(R.id.ll_confirm_btn)
    LinearLayout llConfirmBtn;
    @InjectView(R.id.image_old)
    ImageView imageOld;
    @InjectView(R.id.image_new)
    ImageView imageNew;


    @OnClick(R.id.ll_confirm_btn)
    void confirm() {
        UserInfo ui = UserManager.readUserInfo();

        if (ui != null) {
            // Identical old and new text is refused locally with a toast and no request; when no
            // user is stored, nothing happens at all.
            if(!etOldPwd.getText().toString().equals(etNewPwd.getText().toString())) {
                // The new password is passed twice, as the request's last two arguments.
                EventBusUtil.sendEvent(new UserManager.UserChangePasswordRequest(ui.getUserName(), etOldPwd.getText().toString(), etNewPwd.getText().toString(), etNewPwd.getText().toString()));
            } else {
                ToastUtil.show(this,"新密码与原密码一致");
            }
        }
    }

    @OnClick({R.id.image_old})
    void eyeOldCode() {
        // A selected icon means the text is shown plainly: an unselected icon switches the field
        // to plain text, and a selected one switches it back to masked.
        if (!imageOld.isSelected()) {
            etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The flip comes after the method is chosen, so the next tap takes the other branch.
        imageOld.setSelected(!imageOld.isSelected());
    }

    @OnClick({R.id.image_new})
    void eyeNewCode() {
        if (!imageNew.isSelected()) {
            etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        imageNew.setSelected(!imageNew.isSelected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initTitle();
        initEditView();
    }

    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initEditView() {
        etOldPwd.addTextChangedListener(this);
        etNewPwd.addTextChangedListener(this);
        // Stays disabled until afterTextChanged finds both fields valid.
        llConfirmBtn.setEnabled(false);
        // The old-password field starts as plain text, with its icon selected to match; the
        // new-password field keeps the layout's default.
        imageOld.setSelected(true);
        etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public void onEventMainThread(UserManager.UserChangePasswordResponse response) {
        ToastUtil.show(this, response.getDataResponse().getMessage());
        finish();
    }

    public void onEventMainThread(UserManager.UserChangePasswordResponseError response) {
        LogUtil.e(ChangePasswordActivity.class.getName(), "response NO:" + response.getError());
        ToastUtil.show(this, response.getError());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so any edit rechecks both; the box turns on only when
        // each one passes.
        if (!VerifyUtil.verifyPassWord(etOldPwd) || !VerifyUtil.verifyPassWord(etNewPwd)) {
            llConfirmBtn.setEnabled(false);
        } else
            llConfirmBtn.setEnabled(true);
    }
}
