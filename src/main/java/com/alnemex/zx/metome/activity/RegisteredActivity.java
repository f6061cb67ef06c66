/*
 * Phone registration step: the user enters an 11-character phone number, requests an SMS code, and
 * the send button counts down before it can be used again. The next button sends phone and code to
 * a verify endpoint and, on success, opens InitialPasswordActivity with the phone. A Handler
 * drives the countdown, started by setCodeButton(), and the agreement checkbox enables or disables
 * the next button.
 */
package com.alnemex.zx.metome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends CoreActivity implements View.OnClickListener {


    private TitleBarView mTitleBarView;
    private Button btSendCode;
    private EditText etPhone;
    private EditText etCode;
    private Button btn_next;
    private CheckBox user_check;
    private TextView user_protocol;

    /**
     * Seconds left in the countdown; it is reset to 59 once the countdown ends so the next request
     * starts fresh.
     */
    private int ms = 59;
    private static final String TAG = RegisteredActivity.class.getName();
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                btSendCode.setText(String.format(getResources().getString(R.string.obtain_verification),ms));
                ms--;
                if (ms > 0) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 1000);
                } else {
                    btSendCode.setText(getResources().getString(R.string.again_get_verification));
                    btSendCode.setEnabled(true);
                    ms = 59;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        init();
        event();
    }

    private void init(){
        mTitleBarView = (TitleBarView) findViewById(R.id.titleBar);
        btSendCode = (Button)findViewById(R.id.registered_get_code);
        etPhone = (EditText)findViewById(R.id.registered_edit_account);
        etCode = (EditText)findViewById(R.id.registered_edit_code);
        user_check = (CheckBox) findViewById(R.id.user_check);
        user_protocol = (TextView) findViewById(R.id.user_protocol);
        btn_next = (Button) findViewById(R.id.btn_next);

        user_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
              // The next button follows the checkbox state from then on.
              btn_next.setEnabled(b);
            }
        });

        user_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegisteredActivity.this,UserProtocolActivity.class));
            }
        });

        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.drawable.btn_back_all);
        mTitleBarView.setTitleText(getResources().getString(R.string.registered));
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisteredActivity.this.finish();
            }
        });

        // The button starts enabled whatever the checkbox shows, so the click handler checks
        // user_check again itself.
        btn_next.setEnabled(true);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(identityInfo()){
                    MobclickAgent.onEvent(getApplicationContext(),"FastRegNext");

                    // An empty code and an unchecked agreement box both lead to the same toast.
                    if(TextUtils.isEmpty(etCode.getText().toString()) || !user_check.isChecked()){
                        showMsg(R.string.toast_no_code);
                    }else{

                        Map<String,String> map = new HashMap<>();
                        map.put("account_LoginName", etPhone.getText().toString().trim());
                        map.put("sms_Content", etCode.getText().toString());
                        // The phone is sent trimmed and the code as typed.
                        HttpService.post2(RegisteredActivity.this,"http://app.service.example/Mobile/user/VerifyNameAndSMS",map,new HttpService.DataCallback() {
                            @Override
                            public void onHandle(Object getErrInfo) {
                                LogUtil.e(TAG,"@@" + getErrInfo.toString());
                                JSONObject json = null;
                                try {
                                    // The response is parsed from its toString(); if parsing fails
                                    // json stays null and the error toast is shown.
                                    json = new JSONObject(getErrInfo.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(json != null && HttpErrCode.isCorrect(json)){
                                    Intent intent = new Intent(RegisteredActivity.this,InitialPasswordActivity.class);
                                    intent.putExtra("phone",etPhone.getText().toString().trim());
                                    startActivity(intent);
                                    finish();
                                }else{
                                    showMsg("手机或验证码错误!");
                                }
                            }

                            @Override
                            public void onFailure(Object result) {

                            }
                        });
                    }

                }
            }
        });
    }

    private void event(){
        btSendCode.setOnClickListener(this);
    }

    /**
     * Shows a toast and returns false when the field is empty or its length is not 11; only the
     * length is checked, and on the untrimmed text, while requests send the trimmed phone.
     */
    public Boolean identityInfo(){
        Boolean valid;
        String strAccount = etPhone.getText().toString();

        if (TextUtils.isEmpty(strAccount)) {
            showMsg(R.string.toast_no_account);
            valid = false;
        }else {
            if (strAccount.length() != 11) {
                showMsg(R.string.toast_account);
                valid = false;
            } else {
                valid = true;
            }
        }

        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registered_get_code:
                MobclickAgent.onEvent(getApplicationContext(),"FastRegIdentiCode");
                if(identityInfo()){
                    // The button is disabled and the countdown starts before the request, so the
                    // countdown runs whether the request succeeds or not.
                    setCodeButton();
                    Map<String,String> map = new HashMap<>();
                    map.put("account_LoginName", etPhone.getText().toString().trim());
                    map.put("sms_Type","0");
                    HttpService.post2(this,"http://app.service.example/Mobile/user/SendVerifyCode",map,new HttpService.DataCallback() {
                        @Override
                        public void onHandle(Object result) {
                            // Here the result is cast straight to JSONObject, unlike the verify
                            // callback, which parses result.toString().
                            JSONObject jsonObject = (JSONObject) result;
                            if(HttpErrCode.isCorrect(jsonObject)){
                                showMsg(R.string.hint_code_sended);
                            }else{
                                showMsg(HttpErrCode.getErrorInfo(jsonObject));
                            }
                        }

                        @Override
                        public void onFailure(Object result) {
                            showMsg(R.string.toast_err);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public void setCodeButton(){
        btSendCode.setEnabled(false);
        // Posting message 1 starts the countdown, which re-enables the button once ms reaches 0.
        handler.sendEmptyMessage(1);
    }
}
