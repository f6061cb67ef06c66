/*
 * Lets the user edit a company introduction, prefilled from the "intor" intent extra, and saves it
 * through UpdatePersonInfoCommonHandle under the "company_info" field. Tapping the title-bar save
 * button checks the text, shows the loading view and starts the update. The callback hides the
 * loading view through myHandler and, on code 2000, returns the text as "company_intro" with
 * RESULT_OK. Typed or pasted text that matches emojiFilter is dropped before it reaches the field.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditCompanyActivity extends Activity{
	
	private EditText edittext;
	private View loading;
	
	/**
	 * Message what 0 hides the loading view. The update callbacks post here instead of touching
	 * the view, so the hide runs on the thread that created this handler, which is the main thread
	 * for an activity field.
	 */
	public Handler myHandler = new Handler()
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
		setContentView(R.layout.activity_edit_company_layout);
		initView();
		initLisenter();
	}
	
	private void initView(){
		loading=findViewById(R.id.loading);
		TextView	title_textview = (TextView) findViewById(R.id.title_textview);
		title_textview.setText("公司简介");
		((TextView)findViewById(R.id.title_right_tv)).setText("保存");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		edittext = (EditText) findViewById(R.id.edittext);
		
		// With no extra or an empty one, the field stays blank and is not given focus; otherwise
		// the cursor goes after the last character, so a 12-character text leaves it at index 12.
		String intor = getIntent().getStringExtra("intor");
		if (!TextUtils.isEmpty(intor)) {
			edittext.setFocusable(true);    
		    edittext.setFocusableInTouchMode(true);    
		    edittext.requestFocus();    
			edittext.setText(intor);
			edittext.setSelection(intor.length());
		}
		// setFilters replaces any filters set in the layout, so this emoji filter is the only one
		// on the field.
		edittext.setFilters(new InputFilter[]{emojiFilter});
	}
	
	private void initLisenter(){
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String content = edittext.getText().toString();
				// Rejects empty and whitespace-only text such as "   "; any other text is sent as
				// typed, without trimming.
				if (TextUtils.isEmpty(content)||TextUtils.isEmpty(content.trim())) {
					ZhuoXinImApplication.showToast("公司简介不能为空!");
				}else {
					updateField("company_info", content);//保存公司简介
				}
			}
		});
	}
	
	private void updateField(final String field, final String value){
		loading.setVisibility(View.VISIBLE);
	    UpdatePersonInfoCommonHandle.udpatePersonInfo(field, value, new OnCommonCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				myHandler.sendEmptyMessage(0);
				UpdateInfoInvokItem.UpdateInfoInvokItemResult results = (UpdateInfoInvokItem.UpdateInfoInvokItemResult) result;
				// Only a non-null result with code 2000 counts as saved; any other code shows the
				// fixed special-character message and keeps the screen open.
				if(results !=null && results.code == 2000){
					ZhuoXinImApplication.showToast(results.message.dialog);
					Intent data = new Intent();
					data.putExtra("company_intro", value);
					setResult(RESULT_OK, data);
					finish();
				}else{
					ZhuoXinImApplication.showToast("保存失败,公司简介中不能保存特殊字符!");
				}
			}
			
			@Override
			public void onFailed(String reason) {
				myHandler.sendEmptyMessage(0);
				ZhuoXinImApplication.showToast(reason);
			}
		}); 
	}
	
	/**
	 * Returning "" drops the whole inserted chunk, not just the matching character, so pasting
	 * plain text with one match in it inserts nothing; returning null keeps the input unchanged.
	 */
	InputFilter emojiFilter = new InputFilter()
	   {
	   Pattern emoji=Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	   @Override
	   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	    {
	    Matcher emojiMatcher= emoji.matcher(source);
	    if (emojiMatcher.find())
	        { 
	        return "";        
	        }
	     return null;
	    }    
	   };
	   
	   @Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
