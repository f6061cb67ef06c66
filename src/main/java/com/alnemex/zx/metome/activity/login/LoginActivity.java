/*
 * Login screen that prefills the last successful phone number and enables its button only while
 * both the number and password fields have text. It sends the login request over the event bus,
 * and replies come back through the onEventMainThread overloads. On success it saves the number
 * and user info, asks for a user refresh and an upload token, opens the main screen and closes
 * this one. An unregistered number brings up an offer to register. A login or refresh error is
 * shown unless it is the generic server-busy message. The loading dialog is reset before each
 * request and dismissed by each of the three login reply handlers.
 */
package com.alnemex.zx.metome.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.register.RegisterIdentifyingActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.dialog.LoadingDialog;
import com.alnemex.zx.metome.dialog.PromptDialog;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EditTextPhoneNumberFormatter;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.VerifyUtil;
import com.alnemex.zx.metome.view.TitleBarView;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 登陆界面
* @className:LoginActivity
* @description:登陆界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Preferences file and key for the last phone number that logged in successfully; initParas
     * reads it back.
     */
    private static final String SP = "Login History";
    private static final String PHONE_NUMBER = "phone number";

    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.input_username)
    EditText inputUsername;
    @InjectView(R.id.input_password)
    EditText inputPassword;
    @InjectView(R.id.btn_login)
    Button btnLogin;

    /**
     * commit writes synchronously; the only caller here is the login success handler, which passes
     * the number taken from the formatted field.
     */
    public static void savePhoneNumber(Context context, String phoneNumber) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE)
                .edit()
                .putString(PHONE_NUMBER, phoneNumber)
                .commit();
    }

    /**
     * 重写onCreate方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle();
        initViews();
        // Order matters: initViews installs the formatter and watchers before initParas sets the
        // saved number, so the prefill passes through them, though with an empty password the
        // button stays disabled.
        initParas();
    }

    /**
     * 初始化一些参数
     */
    private void initParas() {
        SharedPreferences sp = getSharedPreferences(SP, MODE_PRIVATE);
        // The empty default leaves the field blank when no number has been saved yet.
        String pn =sp.getString(PHONE_NUMBER, "");
        inputUsername.setText(pn);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Starts disabled; in this class only the two watchers below change it, and they always
        // set selected to match enabled so the button's look follows its state.
        btnLogin.setEnabled(false);
        btnLogin.setSelected(false);
        // Created for its effect on the field only; the instance itself is not kept.
        new EditTextPhoneNumberFormatter(inputUsername);
        inputUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule from either side: enabled exactly when both
                // lengths are above zero. For example, typing a password while the number field is
                // empty leaves the button disabled.
                if (inputUsername.length() > 0) {
                    if (inputPassword.length() > 0) {
                        // Checking the current state first skips updates when the button already
                        // matches.
                        if (!btnLogin.isEnabled()) {
                            btnLogin.setEnabled(true);
                            btnLogin.setSelected(true);
                        }
                    } else {
                        if (btnLogin.isEnabled()) {
                            btnLogin.setEnabled(false);
                            btnLogin.setSelected(false);
                        }
                    }
                } else {
                    if (btnLogin.isEnabled()) {
                        btnLogin.setEnabled(false);
                        btnLogin.setSelected(false);
                    }
                }
            }
        });

        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputPassword.length() > 0) {
                    if (inputUsername.length() > 0) {
                        if (!btnLogin.isEnabled()) {
                            btnLogin.setEnabled(true);
                            btnLogin.setSelected(true);
                        }
                    }
                    else {
                        if (btnLogin.isEnabled()) {
                            btnLogin.setEnabled(false);
                            btnLogin.setSelected(false);
                        }
                    }
                }
                else {
                    if (btnLogin.isEnabled()) {
                        btnLogin.setEnabled(false);
                        btnLogin.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * 相应的OnClick事件监听
     */
    @OnClick({R.id.btn_login, R.id.btn_forget_pwd, R.id.btn_login_qq, R.id.btn_login_sian_weibo, R.id.btn_login_weixin})
    public void onViewCilck(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // When verifyInput fails, only a toast is shown and no request is sent.
                if (VerifyUtil.verifyInput(inputUsername, inputPassword)) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputPassword.getWindowToken(), 0);

                    // Resets the shared loading dialog and gets it for this activity; each login
                    // reply handler dismisses it through the same getInstance call.
                    LoadingDialog.reset();
                    LoadingDialog.getInstance(LoginActivity.this);
                    // The request carries the number from the formatter, the raw password text,
                    // the push token and the OS version; the reply arrives on one of the handlers
                    // below.
                    EventBusUtil.sendEvent(new UserManager.UserLoginRequest(EditTextPhoneNumberFormatter.getPhoneNumber(inputUsername), inputPassword.getText().toString(),
                            XGPushConfig.getToken(this), Config.getOsVersion()));
                } else {
                    ToastUtil.show(LoginActivity.this, "请输入正确手机号或密码");
                }
                break;
            case R.id.btn_forget_pwd:
                Intent it = new Intent(this, ForgetPwdIdentifyingActivity.class);
                // The number is passed as the "pn" extra only when it verifies; otherwise the
                // intent carries no number.
                if (VerifyUtil.verifyPhoneNumber(inputUsername)) {
                    it.putExtra("pn", EditTextPhoneNumberFormatter.getPhoneNumber(inputUsername));
                }
                startActivity(it);
                break;
            // None of the three social-login buttons logs in; each only shows a "not yet open"
            // toast.
            case R.id.btn_login_qq:
                ToastUtil.show(LoginActivity.this, "暂未开放");
                break;
            case R.id.btn_login_sian_weibo:
                ToastUtil.show(LoginActivity.this, "暂未开放");
                break;
            case R.id.btn_login_weixin:
                ToastUtil.show(LoginActivity.this, "暂未开放");
                break;
        }
    }

    /**
     * 登陆成功
     */
    public void onEventMainThread(UserManager.UserLoginResponse response) {
        LogUtil.e("MainActivity","YES"+response.getDataResponse().getMessage());
        LoadingDialog.getInstance(LoginActivity.this).dismiss();
        UserInfo userInfo = response.getDataResponse().getResult();
        // The number is saved only here, after a successful login, so initParas prefills the last
        // account that actually logged in.
        savePhoneNumber(this, EditTextPhoneNumberFormatter.getPhoneNumber(inputUsername));
        UserManager.saveUserInfo(userInfo);
        refreshUserInfo();
        // The upload-token request uses the uid and token of the user just saved.
        EventBusUtil.sendEvent(new QiNiuManagers.GetTokenRequest(userInfo.getUid(), userInfo.getToken(), Config.getVersion()));
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Also closes the login/register guide beneath this screen so Back does not return to it;
        // after a password reset it is already closed.
        if (tack.getActivityByClass(LoginRegisterGuideActivity.class) != null) {
            tack.getActivityByClass(LoginRegisterGuideActivity.class).finish();
        }
        finish();
    }

    /**
     * 刷新UserInfo
     */
    private void refreshUserInfo() {
        EventBusUtil.sendEvent(new UserManager.UserInfoRefreshRequest());
    }

    public void onEventMainThread(UserManager.UserInfoRefreshResponse response) {
        // Replaces the user info saved at login with the refreshed result, then finishes.
        UserManager.saveUserInfo(response.getDataResponse().getResult());
        LogUtil.e("LoginActivity", "UserInfoRefreshResponse Yes :");
        finish();
    }

    public void onEventMainThread(UserManager.UserInfoRefreshResponseError response) {
        // The generic server-busy text is suppressed, and any other refresh error is toasted.
        if (!"服务器开小差了，请稍后再试".equals(response.getError())) {
            ToastUtil.show(LoginActivity.this, response.getError());
        }
    }

    /**
     * 账号不存在
     */
    public void onEventMainThread(UserManager.UserNoRegisterResponse response) {
        LogUtil.e("MainActivity", "UserNoRegisterResponse:" + response.getPhone());
        LoadingDialog.getInstance(LoginActivity.this).dismiss();
        // The number shown comes from the response, but the confirm path forwards the field's
        // number, and only when it verifies.
        PromptDialog.getInstance().
                getMultiplePrompt(
                        this,
                        response.getPhone() + "尚未注册",
                        "是否现在注册?",
                        "确定",
                        "取消",
                        new PromptDialog.CallBackMultiple() {
                            @Override
                            public void confirm() {
                                Intent it = new Intent(LoginActivity.this, RegisterIdentifyingActivity.class);
                                if (VerifyUtil.verifyPhoneNumber(inputUsername)) {
                                    it.putExtra("pn", EditTextPhoneNumberFormatter.getPhoneNumber(inputUsername));
                                }
                                startActivity(it);
                            }

                            @Override
                            public void close() {
                            }
                        });
    }

    /**
     * 登陆失败
     */
    public void onEventMainThread(UserManager.UserLoginResponseError response) {
        LoadingDialog.getInstance(LoginActivity.this).dismiss();
        // The server-busy message is skipped here too, so that case only dismisses the loading
        // dialog.
        if (!"服务器开小差了，请稍后再试".equals(response.getError())) {
            LogUtil.e("MainActivity", "NO" + response.getError());
            // Prefixing with "" turns a null error into the text "null" instead of passing null to
            // the dialog.
            PromptDialog.getInstance().
                    getRadioPrompt(
                            this,
                            "登录失败",
                            "" + response.getError(),
                            "确定",
                            new PromptDialog.CallBackRadio() {
                                @Override
                                public void close() {

                                }
                            });
        }
    }

    /**
     * 初始化Title
     */
    private void initTitle() {
        // The left box only closes the screen; the right box opens registration and also closes
        // login, so Back from registration skips this screen.
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterIdentifyingActivity.class));
                finish();
            }
        });
    }
}
