/*
 * Runs the first step of password recovery: the user enters an 11-character account, asks for an
 * SMS code, and then sends the account and code to the server to be checked before
 * SetPasswordActivity opens. Both buttons check the account through enterJudgment, and the next
 * button also needs a non-empty code from enterCode. Asking for a code disables the code button
 * and starts a once-a-second countdown on the shared handler. The handler relabels the button with
 * the seconds left and enables it again when the count runs out.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RetrievePasswordActivity extends CoreActivity {
    private TitleBarView mTitleBarView;
    private EditText account;
    private EditText code;
    private Button btCode;
    private Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrievepassword);
        init();
    }

    private void init() {
        mTitleBarView = (TitleBarView) findViewById(R.id.titleBar);
        account = (EditText) findViewById(R.id.re_edit_account);
        code = (EditText) findViewById(R.id.re_edit_code);
        btCode = (Button) findViewById(R.id.bt_get_code);
        btn_next = (Button) findViewById(R.id.btn_next);

        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.drawable.btn_back_all);
        mTitleBarView.setTitleText(getResources().getString(R.string.retrieve_password));
        // Stays disabled until the handler's first countdown tick enables it, so a code must be
        // requested before verification can be sent.
        btn_next.setEnabled(false);

        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //click to view the next pager
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // enterCode runs first, and && stops on its false result, so with both fields
                // empty only the missing-code message appears.
                if (enterCode() && enterJudgment()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("account_LoginName", account.getText().toString().trim());
                    // The account is trimmed here but the code is sent exactly as typed.
                    map.put("sms_Content", code.getText().toString());
                    HttpService.post2(RetrievePasswordActivity.this, "http://app.service.example/Mobile/user/VerifyNameAndSMS", map, new HttpService.DataCallback() {
                        @Override
                        public void onHandle(Object result) {
                            JSONObject jsonObject = (JSONObject) result;
                            // On an error response the user stays on this screen and sees the
                            // server's error text; only a correct response moves on.
                            if (!HttpErrCode.isCorrect(jsonObject)) {
                                showMsg(HttpErrCode.getErrorInfo(jsonObject));
                                return;
                            }
                            Intent intent = new Intent(RetrievePasswordActivity.this, SetPasswordActivity.class);
                            // SetPasswordActivity reads this "phone" extra as the account whose
                            // password it changes.
                            intent.putExtra("phone", account.getText().toString().trim());
                            startActivity(intent);
                            // Finishing here drops this screen from the back stack, so back from
                            // the new-password screen does not return to it.
                            finish();
                        }

                        @Override
                        public void onFailure(Object result) {

                        }
                    });
                }
            }
        });

        //click to get verification code
        btCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCodeButton runs before the request is sent, so the countdown starts whether
                // or not the send succeeds.
                if (enterJudgment()) {
                    setCodeButton();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("account_LoginName", account.getText().toString().trim());
                    map.put("sms_Type", "1");
                    HttpService.post2(RetrievePasswordActivity.this, "http://app.service.example/Mobile/user/SendVerifyCode", map, new HttpService.DataCallback() {
                        @Override
                        public void onHandle(Object result) {
                            JSONObject jsonObject = (JSONObject) result;
                            if (HttpErrCode.isCorrect(jsonObject)) {
                                showMsg(R.string.hint_code_sended);
                            } else {
                                showMsg(HttpErrCode.getErrorInfo(jsonObject));
                            }
                        }

                        @Override
                        public void onFailure(Object result) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Passes only a non-empty account that is exactly 11 characters once trimmed; a 10-character
     * entry such as "1380013800" fails with toast_account.
     */
    private Boolean enterJudgment() {
        String strAccount = account.getText().toString();
        if (TextUtils.isEmpty(strAccount)) {
            showMsg(R.string.toast_no_account);
            return false;
        } else if (strAccount.trim().length() != 11) {
            showMsg(R.string.toast_account);
            return false;
        }

        return true;
    }

    private Boolean enterCode() {
        String strCode = code.getText().toString();
        if (TextUtils.isEmpty(strCode)) {
            showMsg(R.string.toast_no_code);
            return false;
        }

        return true;
    }

    /**
     * Seconds left in the countdown, shared by all ticks and reset to 59 when a countdown ends so
     * the next request starts from 59 again.
     */
    int ms = 59;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the UI thread, so handleMessage may change views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // countdown tick, re-posted every second until it reaches zero
            if (msg.what == 1) {
                btn_next.setEnabled(true);
                // Shows ms before it is decremented: ticks show 59 down to 2, and the tick that
                // shows 1 drops ms to 0 and at once replaces the label with the retry text, about
                // 58 seconds after the request.
                btCode.setText(String.format(getResources().getString(R.string.obtain_verification), ms));
                ms--;
                if (ms > 0) {
                    // Queues the next tick one second later, so only one tick is pending at a
                    // time.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 1000);
                } else {
                    btCode.setText(getResources().getString(R.string.again_get_verification));
                    btCode.setEnabled(true);  //enable the get code button again
                    ms = 59;
                }
            }
        }

    };

    //disable the code button and start the countdown
    public void setCodeButton() {
        // Disabling first stops a second tap from starting an overlapping countdown on the same ms
        // counter.
        btCode.setEnabled(false);
        handler.sendEmptyMessage(1);
    }

}
