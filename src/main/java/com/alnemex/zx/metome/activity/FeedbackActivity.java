/*
 * Collects feedback text and a contact, checks them, and posts them with the user's id and a
 * session token. A TextWatcher on the content field stores its length in sum_count and sends it
 * through a Handler to the counter label. Submit runs the checks in isEmpty, which also reads
 * sum_count. It then gets a token, reading a stored one or fetching one, and calls feedBack. A
 * successful reply swaps the input layout for the thank-you layout.
 */
package com.alnemex.zx.metome.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends CoreActivity {
    private static final String TAG = FeedbackActivity.class.getName(); // 反馈
    /**
     * Message "what" code the handler looks for; other codes are ignored.
     */
    private static final int UPADT_UI = 200;

    private TitleBarView titleBar;
    private EditText ed_content;
    private EditText ed_contact;
    private Button btn_submit;
    private TextView tv_count;
    private LinearLayout li_yes_feedback;
    private RelativeLayout rel_yes_feedback;

    /**
     * Length of the content field after its latest edit, kept for the over-limit check in isEmpty;
     * it stays 0 until the first edit.
     */
    private int sum_count;

    /**
     * Created while the activity is built, so it uses that thread's looper and updates the counter
     * there; arg1 carries the character count.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == UPADT_UI) {
                tv_count.setText(msg.arg1 + "");
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    private void init() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        ed_content = (EditText) findViewById(R.id.feed_content);
        ed_contact = (EditText) findViewById(R.id.feed_contact);
        btn_submit = (Button) findViewById(R.id.feed_submit);
        tv_count = (TextView) findViewById(R.id.feed_count);
        li_yes_feedback = (LinearLayout) findViewById(R.id.li_yes_feedback);
        rel_yes_feedback = (RelativeLayout) findViewById(R.id.rl_yes_feedback);

        // Left button and title are shown and the right button is hidden, so this screen has no
        // save action in the title bar.
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setTitleText(getResources().getString(R.string.feedback_title));
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isEmpty returns true when every check passes, so the request is sent only for
                // valid input.
                if (isEmpty()) {
                    String tk = UserUtil.readToken();
                    // With no stored token one is fetched first and feedBack runs in its success
                    // callback; if the fetch fails, nothing happens and no message is shown.
                    if (tk != null) {
                        feedBack(tk);
                    } else {
                        UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                            @Override
                            public void onSuccessful(Object result) {
                                feedBack(result.toString());
                            }

                            @Override
                            public void onFailure(Object result) {

                            }
                        });
                    }
                }
            }
        });

        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e(TAG, "onTextChanged>>" + s.toString() + "start:" + start + "before:" + before + "count:" + count);
                // The length is stored in sum_count right away, but the label changes only when
                // the handler processes the queued message.
                Message msg = new Message();
                msg.what = UPADT_UI;
                sum_count = s.length();
                msg.arg1 = sum_count;
                handler.sendMessage(msg);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void feedBack(String token){
        Map<String,String> map= new HashMap<>();
        // Reads the user id from stored user info; the two other fields are sent as typed, without
        // trimming.
        map.put("opn_Inputerid", UserUtil.readUserInfo().getUser_Id()); // 反馈人ID
        map.put("opn_Content", ed_content.getText().toString()); // 反馈内容
        map.put("opn_Contact", ed_contact.getText().toString()); // 反馈联系方式
        HttpService.post2(this, "http://api.sample-host.example/Mobile/user/feedBack?secure_tokenid=" + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                LogUtil.e(TAG,""+result.toString());
                try {
                    JSONObject json=new JSONObject(result.toString());
                    // On success the input area is hidden and the thank-you area shown, so a
                    // second submit is not offered from the same view.
                    if (HttpErrCode.isCorrect(json)) {
                        showMsg(R.string.toast_feedback_thank);
                        li_yes_feedback.setVisibility(View.GONE);
                        rel_yes_feedback.setVisibility(View.VISIBLE);
                    } else{
                        // A reply the error-code check rejects is shown raw as the message text.
                        showMsg(result.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object result) {
                showMsg(result.toString());
            }
        });
    }

    // 判断编辑框内容是否有效
    private Boolean isEmpty() {
        // Checks run in order and only the first failing one shows its message. For example,
        // content "abcd" (length 4) fails the second check even when the contact is empty. A
        // 600-character content with a contact fails the last check.
        Boolean has = true;
        String feed_content = ed_content.getText().toString();
        String feed_contact = ed_contact.getText().toString();
        if (TextUtils.isEmpty(feed_content)) {
            showMsg(R.string.toast_feedback_no_content);
            has = false;
        } else if(feed_content.length()<5){
            showMsg("反馈内容不得低于4个字");
            has=false;
        }else if (TextUtils.isEmpty(feed_contact)) {
            showMsg(R.string.toast_feedback_no_contact);
            has = false;
        } else if (sum_count > 500) {
            showMsg(R.string.toast_feedback_over_limit);
            has = false;
        }
        return has;
    }
}
