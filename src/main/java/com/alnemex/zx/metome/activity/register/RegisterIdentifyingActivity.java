/*
 * Drives the phone-verification step of registration: the user enters a phone number, requests an
 * SMS code, types the code and moves on to RegisterActivity. Two text watchers keep the send and
 * next buttons enabled only while VerifyUtil accepts the inputs. The bCountDown flag and the
 * Handler countdown keep the send button disabled for about a minute after each request. Requests
 * go out as CodesManager events through EventBusUtil, and replies arrive at the onEventMainThread
 * methods, which dismiss the loading dialog, show errors or open RegisterActivity.
 */
package com.alnemex.zx.metome.activity.register;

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
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.dialog.LoadingDialog;
import com.alnemex.zx.metome.managers.codes.CodesManager;
import com.alnemex.zx.metome.utils.EditTextPhoneNumberFormatter;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.VerifyUtil;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 * 注册 验证手机界面
 */

public class RegisterIdentifyingActivity extends BaseActivity
{
    @InjectView(R.id.titleView)
    TitleBarView           titleView;
    @InjectView(R.id.input_phone_number)
    EditText inputPhoneNumber;
    @InjectView(R.id.input_identifying_code)
    EditText  inputIdentifyingCode;
    @InjectView(R.id.btn_send_identifying_code)
    Button    btnSendIdentifyingCode;
    @InjectView(R.id.btn_register_next)
    Button    btnRegisterNext;

    @InjectView(R.id.layout_indentify_content)
    LinearLayout layoutIndentifyContent;

    @InjectView(R.id.btn_login_qq)
    LinearLayout btnLoginQq;
    @InjectView(R.id.btn_login_sian_weibo)
    LinearLayout btnLoginSianWeibo;
    @InjectView(R.id.btn_login_weixin)
    LinearLayout btnLoginWeixin;

    @InjectView(R.id.layout_other_button)
    LinearLayout layoutOtherButton;

    /**
     * True from a send-code click until the countdown reaches zero. While it is set, the
     * phone-number watcher will not re-enable the send button, even for a valid number.
     */
    private boolean bCountDown = false; //重新发送验证码，等待60s

    /**
     * Order matters: initParas sets the number text, which fires the watcher that initViews
     * attached. A valid prefilled number therefore enables the send button right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_identifying);
        initTitle();
        initViews();
        initParas();
    }

    private void initParas()
    {
        Intent it = getIntent();
        // Without a "pn" extra the field stays empty and both buttons stay disabled.
        if (it.hasExtra("pn"))
        {
            String number = it.getStringExtra("pn");
            inputPhoneNumber.setText(number);
        }
    }

    private void initViews()
    {
        // Both buttons start disabled. setSelected mirrors setEnabled everywhere in this class, so
        // the two states always move together.
        btnSendIdentifyingCode.setEnabled(false);
        btnSendIdentifyingCode.setSelected(false);

        btnRegisterNext.setEnabled(false);
        btnRegisterNext.setSelected(false);

        // No reference to the formatter is kept. The number is later read back through its static
        // getPhoneNumber.
        new EditTextPhoneNumberFormatter(inputPhoneNumber);

        inputPhoneNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Each edit of the phone number re-checks both fields. Send is enabled for a valid
                // number unless a countdown is running, and next needs both a valid number and a
                // valid code. The isEnabled guards only skip redundant state changes.
                boolean phoneNumberOK = VerifyUtil.verifyPhoneNumber(inputPhoneNumber);
                if (phoneNumberOK)
                {
                    //[获取验证码]可用
                    if (!btnSendIdentifyingCode.isEnabled() && !bCountDown)
                    {
                        btnSendIdentifyingCode.setEnabled(true);
                        btnSendIdentifyingCode.setSelected(true);
                    }
                    //[下一步]是否可用，验证码已输入验证
                    boolean checkCodeOK = VerifyUtil.verifySMSCode(inputIdentifyingCode);
                    if (checkCodeOK)
                    {
                        //[下一步]可用
                        if (!btnRegisterNext.isEnabled())
                        {
                            btnRegisterNext.setEnabled(true);
                            btnRegisterNext.setSelected(true);
                        }
                    }
                    else
                    {
                        //[下一步]不可用
                        if (btnRegisterNext.isEnabled())
                        {
                            btnRegisterNext.setEnabled(false);
                            btnRegisterNext.setSelected(false);
                        }
                    }
                }
                else
                {
                    //[获取验证码]不可用
                    if (btnSendIdentifyingCode.isEnabled())
                    {
                        btnSendIdentifyingCode.setEnabled(false);
                        btnSendIdentifyingCode.setSelected(false);
                    }
                    //[下一步]不可用
                    if (btnRegisterNext.isEnabled())
                    {
                        btnRegisterNext.setEnabled(false);
                        btnRegisterNext.setSelected(false);
                    }
                }
            }
        });
        // Mirror of the phone watcher for the code field: next is enabled only when both fields
        // pass. This watcher never touches the send button.
        inputIdentifyingCode.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                //[下一步]是否可用，验证码已输入验证
                boolean checkCodeOK = VerifyUtil.verifySMSCode(inputIdentifyingCode);
                if (checkCodeOK)
                {
                    //验证手机号码格式
                    boolean phoneNumberOK = VerifyUtil.verifyPhoneNumber(inputPhoneNumber);
                    if (phoneNumberOK)
                    {
                        if (!btnRegisterNext.isEnabled())
                        {
                            //[下一步]可用
                            btnRegisterNext.setEnabled(true);
                            btnRegisterNext.setSelected(true);
                        }
                    }
                    else
                    {
                        //[下一步]不可用
                        if (btnRegisterNext.isEnabled())
                        {
                            btnRegisterNext.setEnabled(false);
                            btnRegisterNext.setSelected(false);
                        }
                    }
                }
                else
                {
                    //[下一步]不可用
                    if (btnRegisterNext.isEnabled())
                    {
                        btnRegisterNext.setEnabled(false);
                        btnRegisterNext.setSelected(false);
                    }
                }
            }
        });
    }

    public void initTitle()
    {
        // The left box closes this screen. The right box opens LoginActivity and finishes this
        // activity, so back does not return here.
        titleView.setLeftBoxListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleView.setRightBoxListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent it = new Intent(RegisterIdentifyingActivity.this, LoginActivity.class);
                startActivity(it);
                finish();
            }
        });
    }

    @OnClick({R.id.btn_register_next, R.id.btn_send_identifying_code})
    public void onCilck(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_register_next:
                // Takes the LoadingDialog instance before sending. The verify response handlers
                // call getInstance again and dismiss the result.
                LoadingDialog.getInstance(RegisterIdentifyingActivity.this);
                boolean phoneNumberOK = VerifyUtil.verifyPhoneNumber(inputPhoneNumber);
                if (phoneNumberOK)
                {
                    // The request carries the number from getPhoneNumber and the code text as
                    // typed. The code is not re-checked here, but next can only be enabled in
                    // branches where verifySMSCode passed.
                    EventBusUtil.sendEvent(new CodesManager.VerifyCodeRequest(1,
                                                                              EditTextPhoneNumberFormatter.getPhoneNumber(inputPhoneNumber),
                                                                              inputIdentifyingCode.getText().toString()));
                }
                else
                {
                    ToastUtil.show(this, "请输入正确的手机号码");
                }
                break;
            case R.id.btn_send_identifying_code:
                boolean b = VerifyUtil.verifyPhoneNumber(inputPhoneNumber);
                if (b)
                {
                    EventBusUtil.sendEvent(new CodesManager.SendCodeRequest(0,
                                                                            EditTextPhoneNumberFormatter.getPhoneNumber(inputPhoneNumber)));
                    // bCountDown is set before the button is disabled, so the phone watcher cannot
                    // re-enable it. The single message then starts the countdown at once.
                    bCountDown = true;
                    btnSendIdentifyingCode.setEnabled(false);
                    btnSendIdentifyingCode.setSelected(false);
                    handler.sendEmptyMessage(HANDLE_CODE_COUNTDOWN);
                }
                else
                {
                    ToastUtil.show(this, "请输入正确的手机号码");
                }
                break;
        }
    }

    /**
     * ms holds the seconds left to display. It is shared across countdowns and reset to 59 when
     * one ends.
     */
    private final int HANDLE_CODE_COUNTDOWN = 1;
    private       int ms                    = 59;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Worked trace: the click shows 59 at once, then each message one second later shows
            // 58, 57 and so on down to 0. The button therefore comes back about 59 seconds after
            // the click, and at 0 the countdown text is replaced by the obtain-code text in the
            // same call.
            if (msg.what == HANDLE_CODE_COUNTDOWN)
            {
                btnSendIdentifyingCode.setText(String.format(getResources().getString(R.string.code_countdown), ms));
                if (ms > 0)
                {
                    // Each tick schedules the next through postDelayed and a fresh message, so
                    // handleMessage is re-entered one second later rather than looping.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            handler.sendEmptyMessage(HANDLE_CODE_COUNTDOWN);
                        }
                    }, 1000);
                    ms--;
                }
                else
                {
                    bCountDown = false;
                    btnSendIdentifyingCode.setText(getResources().getString(R.string.obtain_code));
                    // The send button is re-enabled only if the current number is still valid.
                    // Otherwise the phone watcher enables it once the number passes, since
                    // bCountDown is now false.
                    boolean b = VerifyUtil.verifyPhoneNumber(inputPhoneNumber);
                    if (b)
                    {
                        btnSendIdentifyingCode.setEnabled(true);
                        btnSendIdentifyingCode.setSelected(true);
                    }
                    ms = 59;
                }
            }
        }
    };

    /**
     * Only logs the successful send. The countdown has already started at click time.
     */
    public void onEventMainThread(CodesManager.SendCodeResponse response)
    {
        LogUtil.e("RegisterIdentifyingActivity", "CodesManager.SendCodeResponse");
    }

    public void onEventMainThread(CodesManager.VerifyCodeResponse response)
    {
        // Dismisses the dialog obtained at the next click, then opens RegisterActivity with the
        // number under the "mobile" extra. This screen is not finished, so back returns to it.
        LoadingDialog loading = LoadingDialog.getInstance(RegisterIdentifyingActivity.this);
        loading.dismiss();
        LogUtil.e("RegisterIdentifyingActivity", "CodesManager.VerifyCodeResponse");
        Intent it = new Intent(RegisterIdentifyingActivity.this, RegisterActivity.class);
        it.putExtra("mobile", EditTextPhoneNumberFormatter.getPhoneNumber(inputPhoneNumber));
        startActivity(it);
    }

    public void onEventMainThread(CodesManager.SendCodeResponseError responseError)
    {
        // The fixed server-busy message is filtered out and never shown. Any other error text is
        // shown, with a null error becoming "null" through the string concatenation. The countdown
        // keeps running after a send error.
        String error = "服务器开小差了，请稍后再试";
        if (!error.equals(responseError.getError()))
        {
            ToastUtil.show(this, "" + responseError.getError());
        }
    }

    public void onEventMainThread(CodesManager.VerifyCodeResponseError responseError)
    {
        // Dismisses the loading dialog obtained at the next click, then filters errors the same
        // way as for send errors.
        LoadingDialog loading = LoadingDialog.getInstance(RegisterIdentifyingActivity.this);
        loading.dismiss();
        LogUtil.e("RegisterIdentifyingActivity", "CodesManager.VerifyCodeResponseError");
        String error = "服务器开小差了，请稍后再试";
        if (!error.equals(responseError.getError()))
        {
            ToastUtil.show(this, "" + responseError.getError());
        }
    }
}
