/*
 * Edits a single text field of the user's profile, chosen by the "update_type" short extra. That
 * one value sets the title and hint in initView, the validation and server field name on save, and
 * the result extra key on success. The old value arrives as "oldStr" and prefills the field.
 * Saving validates the text, shows the loading view and calls UpdatePersonInfoCommonHandle; the
 * callback hides the loading view through myHandler and, on code 2000, returns the new value with
 * RESULT_OK before finishing.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.entities.PersonInfoConstant;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人中心编辑信息界面
 * 就是需要从个人中心跳转的编辑事项
 *
 */
public class EditInfoActivity extends Activity{
	
	/**
	 * Defaults to updateNothing, which matches no branch below, so the screen then has no title or
	 * hint and saving changed text sends nothing.
	 */
	private short update_type = PersonInfoConstant.updateNothing;
	/**
	 * Reassigned from the intent in initView, so it becomes null when the "oldStr" extra is
	 * absent.
	 */
	private String oldStr = "";
	private EditText edit_info_edittext;
	private TextView titleTextView;
	private View  loading;
	
	/**
	 * Message what 0 hides the loading view on the thread that created this handler; the update
	 * callbacks post here instead of touching the view directly.
	 */
	private Handler myHandler = new Handler()
	   {
	       public void handleMessage(Message msg)
	       {   
	           if (msg.what==0) {
	        	   if(loading!=null)
	        	      loading.setVisibility(View.GONE);
			   }
	       }
	   };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_edit_info_layout);
		initView();
		initLisenter();
	}
	
	private void initView(){
		loading=findViewById(R.id.loading);
		titleTextView = (TextView) findViewById(R.id.title_textview);
		edit_info_edittext = (EditText) findViewById(R.id.edit_info_edittext);
		((TextView)findViewById(R.id.title_right_tv)).setText("保存");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE); 
		
		// Both extras are read once here, and update_type drives every later branch. The caller
		// must put it as a short, because getShortExtra returns the updateNothing default for a
		// missing or differently typed extra.
		update_type = getIntent().getShortExtra("update_type", PersonInfoConstant.updateNothing);
		oldStr = getIntent().getStringExtra("oldStr");
		
		if (update_type == PersonInfoConstant.updateName) {
			edit_info_edittext.setHint("请输入姓名");
			titleTextView.setText("姓名");
		}else if (update_type == PersonInfoConstant.updateAddress) {
			edit_info_edittext.setHint("请输入所在地");
			titleTextView.setText("所在地");
		}else if (update_type == PersonInfoConstant.updateCompany) {
			edit_info_edittext.setHint("请输入公司名称");
			titleTextView.setText("公司");
		}else if (update_type == PersonInfoConstant.updateJob) {
			edit_info_edittext.setHint("请输入职位");
			titleTextView.setText("职位");
		}else if (update_type == PersonInfoConstant.updateEmail) {
			edit_info_edittext.setHint("请输入邮箱");
			titleTextView.setText("邮箱");
		}else if (update_type == PersonInfoConstant.updateUrl) {
			edit_info_edittext.setHint("请输入公司网址");
			titleTextView.setText("网址");
		}else if (update_type == PersonInfoConstant.updateDate) {
			edit_info_edittext.setHint("请输入顾问时间");
			titleTextView.setText("顾问时间");
		}else if (update_type == PersonInfoConstant.updateSchool) {
			edit_info_edittext.setHint("请输入学校名称");
			titleTextView.setText("学校");
		}else if (update_type == PersonInfoConstant.updatePhoneNum) {
			edit_info_edittext.setHint("请输入手机号码");
			titleTextView.setText("手机号码");
		}else if (update_type == PersonInfoConstant.updateCompanyPhoneNum) {
			edit_info_edittext.setHint("请输入公司号码");
			titleTextView.setText("公司号码");
		}else if (update_type == PersonInfoConstant.updateQQNum) {
			edit_info_edittext.setHint("请输入QQ号码");
			titleTextView.setText("QQ号码");
		}else if (update_type == PersonInfoConstant.updateWeiChatNum) {
			edit_info_edittext.setHint("请输入微信号码");
			titleTextView.setText("微信号码");
		}
		
		// The cursor goes after the old text, so a 5-character value leaves it at index 5.
		if (!TextUtils.isEmpty(oldStr)) {
			edit_info_edittext.setText(oldStr);
			edit_info_edittext.setSelection(oldStr.length());
		}
	}
	
	private void initLisenter(){
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideSoftKeyboard();
				finish();
			}
		});
		
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String content = edit_info_edittext.getText().toString();
				// Only the empty string is rejected here; whitespace-only text passes on to the
				// per-type checks.
				if (TextUtils.isEmpty(content)) {
					ZhuoXinImApplication.showToast("输入信息不能为空!");
				}else{
					// Unchanged text closes the screen without calling the server and without
					// setResult, so the caller gets the default canceled result. A null oldStr
					// never equals the text, so in that case any text is sent.
					if (content.equals(oldStr)) {
						finish();
					}else {
						
						// Only QQ, email, name and address are checked locally; every other type
						// sends the text unchecked. Names are capped at 10 and addresses at 80 by
						// String.length, so an 11-character name is refused.
						if (update_type == PersonInfoConstant.updateQQNum) {//QQ
							if (!verificationQQNum(content)) {
								ZhuoXinImApplication.showToast("QQ号码只能是数字");
							}else{
								updateInfo("qq", content);
							}
						}else if (update_type == PersonInfoConstant.updateEmail) {//邮箱
							if (!VerificationEmail(content)) {
								ZhuoXinImApplication.showToast("邮箱地址不合法");
							}else {
								updateInfo("email", content);
							}
						}else if (update_type == PersonInfoConstant.updateName) {//姓名
							if (content.length() > 10) {
								ZhuoXinImApplication.showToast("姓名不能超过10个字符");
							}else{
								updateInfo("cust_name", content);
							}
						}else if (update_type == PersonInfoConstant.updateAddress) {//所在地
							if (content.length() > 80) {
								ZhuoXinImApplication.showToast("地址不能超过80个字符");
							}else{
								updateInfo("area", content);
							}
						}else if (update_type == PersonInfoConstant.updateCompany) {//公司
							updateInfo("company_name", content);
						}
						else if (update_type == PersonInfoConstant.updateCompanyPhoneNum) {//公司号码
							updateInfo("tel", content);
						}
						else if (update_type == PersonInfoConstant.updateDate) {//顾问时间
							updateInfo("advise_period", content);
						}else if (update_type == PersonInfoConstant.updateUrl) {//网址
							updateInfo("company_url", content);
						}else if (update_type == PersonInfoConstant.updateJob) {//职位
							updateInfo("job_name", content);
						}else if (update_type == PersonInfoConstant.updateWeiChatNum) {//微信号码
							updateInfo("weixin", content);
						}
						else if (update_type == PersonInfoConstant.updateSchool) {//学校
							updateInfo("school_name", content);
						}else if (update_type == PersonInfoConstant.updatePhoneNum) {//手机号码
							updateInfo("mobile_phone", content);
						}
						
						
					}
				}
			}
		});
	}
	
	/**
	 * field is the server key chosen in the save handler; value is also what goes back to the
	 * caller in the result intent.
	 */
	private void updateInfo(final String field, final String value){
		loading.setVisibility(View.VISIBLE);
		UpdatePersonInfoCommonHandle.udpatePersonInfo(field, value, new OnCommonCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				myHandler.sendEmptyMessage(0);
				UpdateInfoInvokItem.UpdateInfoInvokItemResult results = (UpdateInfoInvokItem.UpdateInfoInvokItemResult) result;
				// On any code other than 2000, the loading view is hidden but the screen stays
				// open and no message is shown.
				if(results.code == 2000){
					ZhuoXinImApplication.showToast(results.message.dialog);
					Intent data = new Intent();
					// Each type returns the value under its own extra key, for example updateEmail
					// puts it under "email". A name change is also stored through
					// config.setUserName, which MyQRCodeActivity reads for its name label.
					if (update_type == PersonInfoConstant.updateName) { //姓名
						data.putExtra("name", value);
						ZhuoXinImApplication.config.setUserName(value);
					}else if (update_type == PersonInfoConstant.updateAddress) { //地址
						data.putExtra("address", value);
					}else if (update_type == PersonInfoConstant.updateCompany) { //公司
						data.putExtra("company", value);
					}else if (update_type == PersonInfoConstant.updateCompanyPhoneNum) { //公司号码
						data.putExtra("companyPhoneNum", value);
					}else if (update_type == PersonInfoConstant.updateDate) { //顾问时间
						data.putExtra("date", value);
					}else if (update_type == PersonInfoConstant.updateEmail) { //邮箱
						data.putExtra("email", value);
					}else if (update_type == PersonInfoConstant.updateUrl) { //网址
						data.putExtra("url", value);
					}else if (update_type == PersonInfoConstant.updateJob) { //职位
						data.putExtra("job", value);
					}else if (update_type == PersonInfoConstant.updateQQNum) { //QQ
						data.putExtra("qq_num", value);
					}
					else if (update_type == PersonInfoConstant.updateWeiChatNum) { //微信号码
						data.putExtra("weichat_num", value);
					}else if (update_type == PersonInfoConstant.updateSchool) { //学校
						data.putExtra("school_name", value);
					}else if (update_type == PersonInfoConstant.updatePhoneNum) {//手机号码
						data.putExtra("phone_num", value);
					}
					setResult(RESULT_OK, data);
					hideSoftKeyboard();
					finish();
				}
			}
			
			@Override
			public void onFailed(String reason) {
				myHandler.sendEmptyMessage(0);
				ZhuoXinImApplication.showToast(reason);
			}
		}); 
	}
	
	private boolean VerificationEmail(String email){
		 String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		  Pattern pattern=Pattern.compile(str);
		  Matcher matcher=pattern.matcher(email);
		  return matcher.matches();
	}
	
	/**
	 * Matches digits only, so "12345" passes and "12a45" fails. "[0-9]*" also matches the empty
	 * string, which the save handler has already refused.
	 */
	private boolean verificationQQNum(String qqNum){
		String str="[0-9]*";
		Pattern pattern=Pattern.compile(str);
		Matcher matcher=pattern.matcher(qqNum);
		return matcher.matches();
	}
	
	/**
	 * Hides the keyboard opened for the edit field, then blocks the calling thread for 20 ms; each
	 * caller runs it just before finish().
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_info_edittext.getWindowToken(), 0);
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideSoftKeyboard();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
