/*
 * Collects a nickname and password for the mobile number passed in the intent, and sends a
 * register request through the event bus. The register button is enabled only while both fields
 * pass VerifyUtil, and both text watchers recheck both fields on every change. The answer arrives
 * through one of two onEventMainThread overloads. On success, it saves the user info and phone
 * number, opens the next screen and closes this one. On failure, it shows the error unless it is
 * the fixed server-busy text. The title bar's left box closes the screen; the right box switches
 * to login.
 */
package com.alnemex.zx.metome.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.dialog.LoadingDialog;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.VerifyUtil;
import com.alnemex.zx.metome.view.TitleBarView;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 注册手机号码后面的界面
 */
public class RegisterActivity extends BaseActivity {

    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.input_nickname)
    EditText inputNickname;
    @InjectView(R.id.input_password)
    EditText inputPassword;
    @InjectView(R.id.btn_register)
    Button btnRegister;
    @InjectView(R.id.layout_register_content)
    LinearLayout layoutRegisterContent;
    @InjectView(R.id.txt_policy)
    TextView txtPolicy;

    /**
     * Sent as-is in the request; getStringExtra gives null if the "mobile" extra is missing.
     */
    private String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle and initViews use the bound views, so they must come after setContentView.
        setContentView(R.layout.activity_register);
        initTitle();
        initViews();

        mobile = getIntent().getStringExtra("mobile");
    }

    /**
     * init views  加载界面
     */
    private void initViews() {
        // Enabled and selected always change together here and in both watchers, so selected
        // mirrors whether registration is allowed.
        btnRegister.setEnabled(false);
        btnRegister.setSelected(false);
        inputNickname.addTextChangedListener(nicknameTextWatcher);
        inputPassword.addTextChangedListener(passwordTextWatcher);
    }


    @OnClick({R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // 点击注册按钮
                if (VerifyUtil.verifyPassWord(inputPassword) && VerifyUtil.verifyNickname(inputNickname)) { // 检测密码和昵称是否合适

                    // Closes the soft keyboard before the loading dialog appears.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputPassword.getWindowToken(), 0);

                    LoadingDialog.reset();
                    // The dialog stays up until one of the onEventMainThread handlers dismisses
                    // it.
                    LoadingDialog.getInstance(RegisterActivity.this);

                    String strNickname = inputNickname.getText().toString();
                    //请求服务器进行注册
                    EventBusUtil.sendEvent(new UserManager.UserRegisterRequest(
                            mobile,
                            inputPassword.getText().toString(),
                            inputPassword.getText().toString(),
                            0,
                            0,
                            strNickname,
                            XGPushConfig.getToken(RegisterActivity.this),
                            Config.getOsVersion()
                    ));

                } else {
                    // Reached only when a field fails its check at the moment of the click.
                    ToastUtil.show(this, "昵称或密码格式不正确");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听用户名的变化
     */
    private TextWatcher nicknameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields must pass for the button to be enabled; a valid nickname with an invalid
            // password still disables it. The isEnabled checks skip redundant setter calls.
            if (VerifyUtil.verifyNickname(inputNickname)) {
                if (VerifyUtil.verifyPassWord(inputPassword)) {
                    if (!btnRegister.isEnabled()) {
                        btnRegister.setEnabled(true);
                        btnRegister.setSelected(true);
                    }
                } else {
                    if (btnRegister.isEnabled()) {
                        btnRegister.setEnabled(false);
                        btnRegister.setSelected(false);
                    }
                }
            } else {
                if (btnRegister.isEnabled()) {
                    btnRegister.setEnabled(false);
                    btnRegister.setSelected(false);
                }
            }
        }
    };

    /**
     * 监听密码的变化
     */
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same decision as the nickname watcher with the checks in the other order, so either
            // field's edit yields the same button state.
            if (VerifyUtil.verifyPassWord(inputPassword)) {
                if (VerifyUtil.verifyNickname(inputNickname)) {
                    if (!btnRegister.isEnabled()) {
                        btnRegister.setEnabled(true);
                        btnRegister.setSelected(true);
                    }
                } else {
                    if (btnRegister.isEnabled()) {
                        btnRegister.setEnabled(false);
                        btnRegister.setSelected(false);
                    }
                }
            } else {
                if (btnRegister.isEnabled()) {
                    btnRegister.setEnabled(false);
                    btnRegister.setSelected(false);
                }
            }
        }
    };

    /**
     * Success path: closes the dialog, stores the returned user, remembers the mobile for login,
     * then opens the next screen before closing this one.
     */
    public void onEventMainThread(UserManager.UserRegisterResponse response) {
        LoadingDialog.getInstance(RegisterActivity.this).dismiss();
        LogUtil.e("RegisterActivity","UserRegisterResponse" + response.toString());
        UserManager.saveUserInfo(response.getDataResponse().getResult());//保存当前用户信息

        //保存当前注册成功的手机号码
        LoginActivity.savePhoneNumber(RegisterActivity.this,mobile);

        RegisterUpgradeActivity.APIs.start(this);

        finish();
        // Prepending "" turns a null message into the text "null" instead of throwing.
        ToastUtil.show(RegisterActivity.this, "" + response.getDataResponse().getMessage());

    }

    public void onEventMainThread(UserManager.UserRegisterResponseError response) {
        LoadingDialog.getInstance(RegisterActivity.this).dismiss();
        LogUtil.e("RegisterActivity","UserRegisterResponseError" + response.toString());
        // An error equal to this exact text shows no toast, but the dialog is still dismissed; any
        // other error, null included, is shown, with null appearing as "null".
        if (!"服务器开小差了，请稍后再试".equals(response.getError())) {
            ToastUtil.show(RegisterActivity.this, "" + response.getError());
        }
    }

    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow behaviour: closes the screen without registering.
                finish();
            }
        });

        // Opens login and finishes this screen, so pressing back from login does not return to
        // registration.
        titleView.setRightBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
