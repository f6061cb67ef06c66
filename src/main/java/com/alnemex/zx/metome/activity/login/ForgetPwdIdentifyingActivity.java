/*
 * First step of password recovery, where the user enters a phone number, asks for an SMS code and
 * submits it for checking. When verification succeeds, it opens ForgetPwdActivity in find mode
 * with that number and closes itself. Two text watchers keep the send and next buttons enabled
 * only while the inputs pass the VerifyUtil checks. A Handler counts down on the send button after
 * a code is requested, and bCountDown stops the phone watcher from re-enabling the button during
 * that countdown. Requests and replies travel as event-bus objects, handled by the
 * onEventMainThread overloads.
 */
package com.alnemex.zx.metome.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.managers.codes.CodesManager;
import com.alnemex.zx.metome.utils.EditTextPhoneNumberFormatter;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.VerifyUtil;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 * 忘记密码，验证码
 */
public class ForgetPwdIdentifyingActivity extends BaseActivity {

    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.iv_phone)
    ImageView ivPhone;
    @InjectView(R.id.input_phone_number)
    EditText inputPhoneNumber;
    @InjectView(R.id.btn_send_identifying_code)
    Button btnSendIdentifyingCode;
    @InjectView(R.id.iv_code)
    ImageView ivCode;
    @InjectView(R.id.input_identifying_code)
    EditText inputIdentifyingCode;
    @InjectView(R.id.btn_register_next)
    Button btnRegisterNext;
    @InjectView(R.id.layout_indentify_content)
    LinearLayout layoutIndentifyContent;

    private final int HANDLE_CODE_COUNTDOWN = 1;
    /**
     * True from a successful send click until the countdown reaches zero.
     */
    private boolean bCountDown = false;
    /**
     * Seconds left to show on the send button during a countdown.
     */
    private int ms = 59;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_CODE_COUNTDOWN) {
                btnSendIdentifyingCode.setText(String.format(
                        getResources().getString(R.string.code_countdown), ms));
                if (ms > 0) {
                    handler.postDelayed(new Runnable() {

                        public void run() {
                            handler.sendEmptyMessage(HANDLE_CODE_COUNTDOWN);
                        }
                    }, 1000);
                } else {
                    bCountDown = false;
                    btnSendIdentifyingCode.setText(getResources().getString(
                            R.string.obtain_code));
                    if (VerifyUtil.verifyPhoneNumber(inputPhoneNumber)) {
                        btnSendIdentifyingCode.setEnabled(true);
                        btnSendIdentifyingCode.setSelected(true);
                    }
                    ms = 59;
                }
                ms--;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_identifying);
        initTitle();
        initViews();
        initParas();
    }

    private void initViews() {
        // Both buttons start disabled; only the watchers, or the end of a countdown, enable them.
        btnSendIdentifyingCode.setEnabled(false);
        btnSendIdentifyingCode.setSelected(false);
        btnRegisterNext.setEnabled(false);
        btnRegisterNext.setSelected(false);
        inputPhoneNumber.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                // The phone watcher also re-checks the next button, because that button needs both
                // the phone number and the code to be valid.
                if (VerifyUtil.verifyPhoneNumber(inputPhoneNumber)) {
                    // Checking !bCountDown keeps the send button disabled while a countdown is
                    // running, even if the number is edited and still valid.
                    if (!btnSendIdentifyingCode.isEnabled() && !bCountDown) {
                        btnSendIdentifyingCode.setEnabled(true);
                        btnSendIdentifyingCode.setSelected(true);
                    }
                    if (VerifyUtil.verifySMSCode(inputIdentifyingCode)) {
                        if (!btnRegisterNext.isEnabled()) {
                            btnRegisterNext.setEnabled(true);
                            btnRegisterNext.setSelected(true);
                        }
                    } else {
                        if (btnRegisterNext.isEnabled()) {
                            btnRegisterNext.setEnabled(false);
                            btnRegisterNext.setSelected(false);
                        }
                    }
                } else {
                    if (btnSendIdentifyingCode.isEnabled()) {
                        btnSendIdentifyingCode.setEnabled(false);
                        btnSendIdentifyingCode.setSelected(false);
                    }
                    if (btnRegisterNext.isEnabled()) {
                        btnRegisterNext.setEnabled(false);
                        btnRegisterNext.setSelected(false);
                    }
                }
            }
        });
        // The formatter object is not kept. Requests read the number back through
        // EditTextPhoneNumberFormatter.getPhoneNumber rather than from the raw text.
        new EditTextPhoneNumberFormatter(inputPhoneNumber);
        inputIdentifyingCode.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher: next is enabled only when the code and the phone
                // number both pass their checks.
                if (VerifyUtil.verifySMSCode(inputIdentifyingCode)) {
                    if (VerifyUtil.verifyPhoneNumber(inputPhoneNumber)) {
                        if (!btnRegisterNext.isEnabled()) {
                            btnRegisterNext.setEnabled(true);
                            btnRegisterNext.setSelected(true);
                        }
                    } else {
                        if (btnRegisterNext.isEnabled()) {
                            btnRegisterNext.setEnabled(false);
                            btnRegisterNext.setSelected(false);
                        }
                    }
                } else {
                    if (btnRegisterNext.isEnabled()) {
                        btnRegisterNext.setEnabled(false);
                        btnRegisterNext.setSelected(false);
                    }
                }
            }
        });
    }

    private void initParas() {
        Intent it = getIntent();
        if (it.hasExtra("pn")) {
            String number = it.getStringExtra("pn");
            // setText fires the watcher added in initViews, so a valid pre-filled number enables
            // the send button at once; that is why initViews runs first.
            inputPhoneNumber.setText(number);
        }
    }

    @OnClick({R.id.btn_send_identifying_code, R.id.btn_register_next})
    public void onCilck(View view) {
        switch (view.getId()) {
            case R.id.btn_send_identifying_code:
                if (VerifyUtil.verifyPhoneNumber(inputPhoneNumber)) {
                    EventBusUtil.sendEvent(new CodesManager.SendCodeRequest(2, EditTextPhoneNumberFormatter.getPhoneNumber(inputPhoneNumber)));
                    // Disabling the button and setting bCountDown before the first tick stops any
                    // watcher from re-enabling it mid-countdown.
                    btnSendIdentifyingCode.setEnabled(false);
                    bCountDown = true;
                    handler.sendEmptyMessage(HANDLE_CODE_COUNTDOWN);
                } else {
                    ToastUtil.show(this, "请输入正确的手机号码");
                }
                break;
            case R.id.btn_register_next:
                if (VerifyUtil.verifyPhoneNumber(inputPhoneNumber)) {
                    // Only the phone number is re-checked here; the code's validity depends on the
                    // next button having been enabled by the watchers.
                    EventBusUtil.sendEvent(new CodesManager.VerifyCodeRequest(1, EditTextPhoneNumberFormatter.getPhoneNumber(inputPhoneNumber), inputIdentifyingCode.getText().toString()));
                } else {
                    ToastUtil.show(this, "请输入正确的手机号码");
                }
                break;
        }
    }


    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            public void onClick(View v) {
                ForgetPwdIdentifyingActivity.this.finish();
            }
        });
    }

    /**
     * A successful send needs no action, since the countdown started when the button was tapped.
     */
    public void onEventMainThread(CodesManager.SendCodeResponse response) {

    }

    public void onEventMainThread(CodesManager.VerifyCodeResponse response) {
        // The number is passed through getPhoneNumber, and this screen closes so that back
        // navigation skips it.
        ForgetPwdActivity.APIs.start(this, ForgetPwdActivity.MODE_FIND_PASSWORD, EditTextPhoneNumberFormatter.getPhoneNumber(inputPhoneNumber));
        finish();
    }

    /**
     * Error texts are shown unless they equal the fixed server-busy message, which is dropped. The
     * "" prefix makes a null error display as "null" instead of being passed on as null.
     */
    public void onEventMainThread(CodesManager.SendCodeResponseError response) {
        if (!"服务器开小差了，请稍后再试".equals(response.getError())) {
            ToastUtil.show(this, "" + response.getError());
        }
    }

    public void onEventMainThread(CodesManager.VerifyCodeResponseError response) {
        if (!"服务器开小差了，请稍后再试".equals(response.getError())) {
            ToastUtil.show(this, "" + response.getError());
        }
    }
}
