/*
 * Screen that sets a new password for the phone number passed in the launch intent, in one of two
 * modes. Find mode hides the old-password row and sends a forget-password request, while change
 * mode shows that row and also sends the old password. APIs.start writes the "pn", "title" and
 * "mode" extras that initParams reads back. A text watcher keeps the submit button enabled only
 * while the new password passes VerifyUtil. Requests go out on the event bus, and the
 * onEventMainThread overloads handle the replies: a successful reset leads to LoginActivity and a
 * successful change closes the screen.
 */
package com.alnemex.zx.metome.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.core.ActivityTack;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.VerifyUtil;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends BaseActivity implements MyConstant {

    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.input_new_password)
    EditText inputNewPassword;
    @InjectView(R.id.btn_forget_pwd)
    Button btn_forget_pwd;
    @InjectView(R.id.input_old_password)
    EditText inputOldPassword;
    @InjectView(R.id.old_password_frame)
    View oldPasswrodFrame;
    /**
     * Phone number from the "pn" extra, sent as the account in both request kinds; it is null when
     * the extra is absent.
     */
    private String userName;
    public static final int MODE_FIND_PASSWORD = 0;
    public static final int MODE_CHANGE_PASSWORD = 1;
    /**
     * Any value other than MODE_FIND_PASSWORD is treated as change mode, both for the frame's
     * visibility and for which request onClick sends.
     */
    private int mode = MODE_FIND_PASSWORD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // initTitle, initViews and initParams all dereference view fields, so they must run after
        // the layout is set.
        initTitle();
        initViews();
        initParams();
    }

    private void initParams() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("pn");
        // Without a "title" extra, the title defined in the layout stays.
        if (intent.hasExtra("title"))
            titleView.setTitleView(intent.getStringExtra("title"));
        // For example, APIs.start(context, 1, pn) stores mode 1, so the old-password frame becomes
        // VISIBLE.
        mode = intent.getIntExtra("mode", MODE_FIND_PASSWORD);
        if (mode == MODE_FIND_PASSWORD) {
            oldPasswrodFrame.setVisibility(View.GONE);
        } else {
            oldPasswrodFrame.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        inputNewPassword.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Runs after every edit, so the button state always matches the current text. The
            // isEnabled checks skip redundant updates. Enabled and selected are always toggled
            // together, so the selected look matches clickability. Until the first edit, the
            // button keeps whatever state the layout gives it.
            public void afterTextChanged(Editable s) {
                if (VerifyUtil.verifyPassWord(inputNewPassword)) {
                    if (!btn_forget_pwd.isEnabled()) {
                        btn_forget_pwd.setEnabled(true);
                        btn_forget_pwd.setSelected(true);
                    }
                } else {
                    if (btn_forget_pwd.isEnabled()) {
                        btn_forget_pwd.setEnabled(false);
                        btn_forget_pwd.setSelected(false);
                    }
                }
            }
        });
    }


    public void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {

            public void onClick(View v) {
                ForgetPwdActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.btn_forget_pwd)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forget_pwd:
                // MODE_FIND_PASSWORD resets the password; change mode also sends the old one.
                if (VerifyUtil.verifyPassWord(inputNewPassword)) {
                    if (mode == MODE_FIND_PASSWORD) {
                        // The screen has a single new-password field, so its text fills both
                        // password arguments of the request.
                        EventBusUtil.sendEvent(new UserManager.UserForgetPasswordRequest(userName, inputNewPassword.getText().toString(), inputNewPassword.getText().toString()));
                    } else {
                        EventBusUtil.sendEvent(new UserManager.UserChangePasswordRequest(userName, inputOldPassword.getText().toString(), inputNewPassword.getText().toString(), inputNewPassword.getText().toString()));
                    }
                } else {
                    // The message states a six-character minimum, but the rule actually applied is
                    // whatever verifyPassWord checks.
                    ToastUtil.show(this, "密码长度不得低于6位");
                }
                break;
        }
    }

    /**
     * Entry point for opening this screen with the extras that initParams expects.
     */
    public static class APIs {

        public static void start(Context context, int mode, String phoneNumber) {
            start(context, mode, phoneNumber, null);
        }

        /**
         * The mode is normalised before it is stored. For example, mode 5 is stored as
         * MODE_CHANGE_PASSWORD (1), while 0 stays MODE_FIND_PASSWORD.
         */
        public static void start(Context context, int mode, String phoneNumber, String title) {
            Intent intent = new Intent(context.getApplicationContext(),
                    ForgetPwdActivity.class);
            intent.putExtra("pn", phoneNumber);
            // A null title leaves the extra absent, so hasExtra in initParams returns false and
            // the layout title stays.
            if (title != null)
                intent.putExtra("title", title);
            if (mode == MODE_FIND_PASSWORD) {
                intent.putExtra("mode", mode);
            } else {
                intent.putExtra("mode", MODE_CHANGE_PASSWORD);
            }
            context.startActivity(intent);
        }

    }


    /**
     * This handler does not call finish on this screen; it relies on ActivityTack.removeAll before
     * opening LoginActivity.
     */
    public void onEventMainThread(UserManager.UserForgetPasswordResponse response) {
        ActivityTack.getInstanse().removeAll();
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void onEventMainThread(UserManager.UserChangePasswordResponse response) {
        this.finish();
        ToastUtil.show(this, R.string.set_new_passwords_successfully);
    }

    public void onEventMainThread(UserManager.UserForgetPasswordResponseError response) {
        ToastUtil.show(this, response.getError());
    }

    /**
     * Error texts are shown unless they equal the fixed server-busy message, which is silently
     * dropped.
     */
    public void onEventMainThread(UserManager.UserChangeInfoResponseError response) {
        if (!"服务器开小差了，请稍后再试".equals(response.getError())) {
            ToastUtil.show(this, response.getError());
        }
    }

}
