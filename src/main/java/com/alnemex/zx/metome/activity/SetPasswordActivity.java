/*
 * Finishes password recovery for the account passed in the "phone" extra by checking the new
 * password and its confirmation, then sending a double MD5 hash of it to the server and opening
 * LoginActivity on success. A text watcher on both fields enables the submit button only while
 * both are non-empty, and verifyPassword enforces length and equality on tap. A stored token is
 * used when there is one; otherwise UserUtil fetches one first and upPwd runs from its callback.
 */
package com.alnemex.zx.metome.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.utils.Util;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetPasswordActivity extends CoreActivity {
    private TitleBarView titleBar;
    private EditText et_pwd;
    private EditText et_cpwd;
    private Button bt_setPwd;
    /**
     * Null when the extra was not passed; sent as account_LoginName.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);
        phone = getIntent().getStringExtra("phone");
        init();
    }

    private void init(){
        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        et_pwd = (EditText)findViewById(R.id.edit_pwd);
        et_cpwd = (EditText)findViewById(R.id.confirm_edit_password);
        // Each field gets its own watcher instance, but each watcher reads both fields, so an edit
        // in either one re-checks the button.
        et_pwd.addTextChangedListener(new PwdTextWacher());
        et_cpwd.addTextChangedListener(new PwdTextWacher());
        bt_setPwd = (Button)findViewById(R.id.set_pwd_button);

        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setTitleText(getResources().getString(R.string.set_new_pwd));
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //设置新密码
        bt_setPwd.setEnabled(false);
        bt_setPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verifyPassword()) {
                    // 获取token
                    String token = UserUtil.readToken();
                    if(TextUtils.isEmpty(token)){
                        UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                            @Override
                            public void onSuccessful(Object result) {
                                // The fetched token is passed on as text, so upPwd runs only after
                                // a token has been obtained.
                                upPwd(result.toString());
                            }

                            @Override
                            public void onFailure(Object result) {

                            }
                        });
                    } else {
                        upPwd(token);
                    }
                }
            }
        });
    }

    public void upPwd(String token){
        // Util.md5 is applied to its own output, and only this second digest goes into the
        // request, never the typed text.
        String pwd = Util.md5(Util.md5(et_pwd.getText().toString()));
        Map<String,String> map = new HashMap<>();
        map.put("user_Password",pwd);
        // The old password is sent empty.
        map.put("oldUser_Password","");
        map.put("account_LoginName",phone);

        // The token travels as the secure_tokenid query parameter, not in the form map.
        HttpService.post2(context, "http://app.service.example/Mobile/user/UpdatePwd?secure_tokenid=" + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                JSONObject jsonObject = (JSONObject)result;
                if (HttpErrCode.isCorrect(jsonObject)){
                    showMsg("修改成功！");
                    IntentUtils.startActivity(SetPasswordActivity.this, LoginActivity.class);
                    finish();
                } else {
                    showMsg(HttpErrCode.getErrorInfo(jsonObject));
                }
            }

            @Override
            public void onFailure(Object result) {

            }
        });
    }

    /**
     * Empty fields and a mismatch fail without a message, and only the first field's length is
     * checked: "abc" is too short, 17 characters is too long, and 6 to 16 equal characters pass.
     */
    private Boolean verifyPassword() {
        String pwd = et_pwd.getText().toString();
        String pwd_confirm = et_cpwd.getText().toString();

        if (TextUtils.isEmpty(pwd)) {
            return false;
        } else if (TextUtils.isEmpty(pwd_confirm)) {
            return false;
        } else if (pwd.length() < 6) {
            showMsg(R.string.toast_pwd_len_too_short);
            return false;
        } else if (pwd.length() > 16) {
            showMsg(R.string.toast_pwd_len_too_long);
            return false;
        } else if(!pwd.equals(pwd_confirm)){
            return false;
        }
        return true;
    }

    class PwdTextWacher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads both fields directly rather than charSequence, which lets one watcher class
            // serve both fields.
            String pwd = et_pwd.getText().toString();
            String pwd_confirm = et_cpwd.getText().toString();

            if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd_confirm)) {
                bt_setPwd.setEnabled(true);
            } else {
                bt_setPwd.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
