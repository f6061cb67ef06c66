/*
 * Shows the current user's profile, as returned by GetPersonInfoInvokeItem, and lets each field be
 * edited in a separate activity. Setting the avatar runs in a chain: a bottom dialog offers camera
 * or gallery, the chosen file goes to a system crop activity, and the cropped file is scaled,
 * compressed to JPEG and uploaded. Request codes tie each started activity to its branch in
 * onActivityResult. The Uri fields and mDeleteSourceAfterCrop carry state across these hops. When
 * the is_from_talk extra is true, the screen is read-only and tapping the avatar only shows it
 * full size.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.app.AlertDialog;
import android.common.UrlUtility;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetro.control.callback.OnBottomDialogListener;
import com.evmetro.control.callback.OnUploadFile2Listener;
import com.alvotor.cache.HttpStreamCache;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alvotor.ui.MaskImageView;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.photo.TakePhotoActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.FCUserEntity;
import com.mitalio.zhuoxinim.entities.PersonInfoConstant;
import com.mitalio.zhuoxinim.entities.ResultMessage;
import com.mitalio.zhuoxinim.entities.Size;
import com.mitalio.zhuoxinim.images.FixedSizeImage;
import com.mitalio.zhuoxinim.invokeitems.UploadFile;
import com.mitalio.zhuoxinim.invokeitems.person.GetPersonInfoInvokeItem;
import com.mitalio.zhuoxinim.utilities.DensityUtils;
import com.mitalio.zhuoxinim.views.PictureShowActivity;
import com.mitalio.zhuoxinim.widget.BottomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFCDetailActivity extends Activity {
	/**
	 * Progress overlay, shown when the profile load or avatar upload starts and hidden through
	 * myHandler when either finishes.
	 */
	private View loading;
	
	/**
	 * Avatar view, filled by getPersonInfo and reloaded after a successful upload; its click
	 * either shows the image or opens the avatar dialog.
	 */
	private MaskImageView me_detail_fc_my_avatar;
	private TextView me_detail_fc_my_identity,me_detail_fc_my_name,
	me_detail_fc_my_sex,
	me_detail_fc_my_address,
	me_detail_fc_my_company,
	me_detail_fc_my_job,
	me_detail_fc_my_email,
	me_detail_fc_my_url,me_detail_fc_my_phonenum,me_detail_fc_my_companynum,me_detail_fc_my_qqnum, 
	me_detail_fc_my_weichatnum,
	me_detail_fc_my_school,me_detail_fc_my_date;
	/**
	 * These three codes, together with the PersonInfoConstant update codes, are how
	 * onActivityResult tells apart the activities this screen starts.
	 */
	private final int CHOOSE_TAKE_PHOTO_REQUEST_CODE = 110; // 头像--拍照
	private final int CHOOSE_IMAGE_REQUEST_CODE = 111; // 头像--相册中选择
	private final int CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE = 112; //剪切头像
	/**
	 * File Uri of the image to crop: the gallery pick or the captured photo. It is set just before
	 * doCrop and read again after the crop to delete the source.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Fixed output file the crop activity writes to, because return-data is false. Each crop
	 * overwrites it and the result branch decodes it from here.
	 */
	private Uri mCutImageUri;
	/**
	 * True only for camera shots, so the captured file is deleted after cropping; a gallery pick
	 * keeps this false and the user's file is left alone.
	 */
	private boolean mDeleteSourceAfterCrop = false;
	/**
	 * Sex code from the server or from UpdateSexActivity; it is sent back to UpdateSexActivity as
	 * the starting value. In the shown code 1 displays as male.
	 */
	private int sex_type = 0;
	/**
	 * Avatar URL from the last successful profile load. It stays null until then, and uploadAvatar
	 * uses it to decide whether to refresh the view and cache.
	 */
	private String old_avatar_url;
	
	/**
	 * Read from the intent once in onCreate; when true, every edit entry point is disabled.
	 */
	private boolean is_from_talk = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application here and removed in onDestroy; the two calls must stay
		// paired.
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_me_fc_detail_layout);
		// Read before initView and initLinsenter, because the avatar click listener checks this
		// flag.
		if(getIntent() != null){
			is_from_talk = getIntent().getBooleanExtra("is_from_talk", false);
		}
		// Views must be bound before getPersonInfo, which shows the loading view at once and fills
		// the text views later.
		initView();
		initLinsenter();
		getPersonInfo();
	}
	private void initView(){
		TextView title_tv = (TextView) findViewById(R.id.title_textview);
		title_tv.setText("个人信息");
		loading = findViewById(R.id.loading);
		me_detail_fc_my_avatar = (MaskImageView) findViewById(R.id.me_detail_fc_my_avatar);
		me_detail_fc_my_identity = (TextView) findViewById(R.id.me_detail_fc_my_identity);
		me_detail_fc_my_name = (TextView) findViewById(R.id.me_detail_fc_my_name);
		me_detail_fc_my_sex = (TextView) findViewById(R.id.me_detail_fc_my_sex);
		me_detail_fc_my_address = (TextView) findViewById(R.id.me_detail_fc_my_address);
		me_detail_fc_my_company = (TextView) findViewById(R.id.me_detail_fc_my_company);
		me_detail_fc_my_job = (TextView) findViewById(R.id.me_detail_fc_my_job);
		me_detail_fc_my_email = (TextView) findViewById(R.id.me_detail_fc_my_email);
		me_detail_fc_my_url = (TextView) findViewById(R.id.me_detail_fc_my_url);
		me_detail_fc_my_date = (TextView) findViewById(R.id.me_detail_fc_my_date);
		me_detail_fc_my_school = (TextView) findViewById(R.id.me_detail_fc_my_school);
		me_detail_fc_my_phonenum = (TextView) findViewById(R.id.me_detail_fc_my_phonenum);
		me_detail_fc_my_companynum = (TextView) findViewById(R.id.me_detail_fc_my_companynum);
		me_detail_fc_my_qqnum = (TextView) findViewById(R.id.me_detail_fc_my_qqnum);
		me_detail_fc_my_weichatnum = (TextView) findViewById(R.id.me_detail_fc_my_weichatnum);
	}
	/**
	 * Wires the back button and the avatar. The field rows are handled by onActionFCDetail, which
	 * takes a View argument so it can serve as a click callback.
	 */
	private void initLinsenter(){
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MeFCDetailActivity.this.finish();
			}
		});
		me_detail_fc_my_avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// In read-only mode the avatar URL stored in config is passed as the content and
				// as the single entry of both the full and small image lists.
				if(is_from_talk){
					ArrayList<String> img_urls = new ArrayList<String>();
					ArrayList<String> small_img_urls = new ArrayList<String>();
					Intent pic_intent = new Intent(MeFCDetailActivity.this,PictureShowActivity.class);
					pic_intent.putExtra("content", ZhuoXinImApplication.config.getUserAvatar());
					img_urls.add(ZhuoXinImApplication.config.getUserAvatar());
					small_img_urls.add(ZhuoXinImApplication.config.getUserAvatar());
					pic_intent.putStringArrayListExtra("imgList", img_urls);
					pic_intent.putStringArrayListExtra("imgListSmall", small_img_urls);
					startActivity(pic_intent);
				}else{
					updateAvatarDialog();
				}

			}
		});
	}
	
	/**
	 * Dispatches on the clicked row's id. Each editable row starts EditInfoActivity with the
	 * current displayed text as oldStr and a PersonInfoConstant value as both update_type and
	 * request code, so onActivityResult routes the edited value back to the same TextView. Sex is
	 * the one exception: it opens UpdateSexActivity with sex_type. When is_from_talk is true,
	 * every branch does nothing. An id that matches no row is ignored.
	 */
	public void onActionFCDetail(View v){
		int id = v.getId();
		if(id == R.id.me_detail_fc_my_name_layout)
		{
			//姓名
			if(!is_from_talk){
				Intent edit_intents = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				edit_intents.putExtra("oldStr",  me_detail_fc_my_name.getText().toString());//oldStr为姓名
				edit_intents.putExtra("update_type",  PersonInfoConstant.updateName);//update_type为判断类型
				startActivityForResult(edit_intents, PersonInfoConstant.updateName);
			
			}
		}
		else if(id == R.id.me_detail_fc_my_sex_layout)
		{
			//性别
			if(!is_from_talk){

				// Sex is edited by code rather than text, so the current sex_type is passed
				// instead of the displayed label.
				Intent intent = new Intent(MeFCDetailActivity.this,UpdateSexActivity.class);
				intent.putExtra("sex_type", sex_type);
				startActivityForResult(intent, PersonInfoConstant.updateSex);
			}
		}

		else if(id == R.id.me_detail_fc_my_address_layout)
		{
			//地址
			if(!is_from_talk){

				Intent edit_intents = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				edit_intents.putExtra("update_type",  PersonInfoConstant.updateAddress);
				edit_intents.putExtra("oldStr",  me_detail_fc_my_address.getText().toString());//oldStr为地址
				startActivityForResult(edit_intents, PersonInfoConstant.updateAddress);
			}
		}
		else if(id == R.id.me_detail_fc_my_company_layout)
		{
			//公司名称
			if(!is_from_talk){

				Intent edit_intents = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				edit_intents.putExtra("update_type",  PersonInfoConstant.updateCompany);
				edit_intents.putExtra("oldStr", me_detail_fc_my_company.getText().toString());//oldStr为公司名称
				startActivityForResult(edit_intents, PersonInfoConstant.updateCompany);
			}
		}
		else if(id == R.id.me_detail_fc_my_position_layout)
		{
			//公司职位
			if(!is_from_talk){

				Intent edit_intents = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				edit_intents.putExtra("update_type",  PersonInfoConstant.updateJob);
				edit_intents.putExtra("oldStr", me_detail_fc_my_job.getText().toString());//oldStr为公司职位
				startActivityForResult(edit_intents, PersonInfoConstant.updateJob);
			}
		}
		else if(id == R.id.me_detail_fc_my_email_layout)
		{
			//邮箱
			if(!is_from_talk){

				Intent edit_intents = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				edit_intents.putExtra("update_type",  PersonInfoConstant.updateEmail);
				edit_intents.putExtra("oldStr",  me_detail_fc_my_email.getText().toString());//oldStr为邮箱
				startActivityForResult(edit_intents, PersonInfoConstant.updateEmail);
			}
		}
		else if(id == R.id.me_detail_fc_my_url_layout)
		{
			//网址
			if(!is_from_talk){

				Intent editUrls = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				editUrls.putExtra("update_type", PersonInfoConstant.updateUrl);
				editUrls.putExtra("oldStr", me_detail_fc_my_url.getText().toString());
				startActivityForResult(editUrls, PersonInfoConstant.updateUrl);
			}
		}
		else if(id == R.id.me_detail_fc_my_date_layout)
		{
			//时间段
			if(!is_from_talk){

				Intent intent = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				intent.putExtra("update_type",  PersonInfoConstant.updateDate);
				intent.putExtra("oldStr",  me_detail_fc_my_date.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateDate);
			}
		}
		else if(id == R.id.me_detail_fc_my_school_layout)
		{
			//学校
			if(!is_from_talk){

				Intent intent = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				intent.putExtra("update_type",  PersonInfoConstant.updateSchool);
				intent.putExtra("oldStr", me_detail_fc_my_school.getText().toString());//oldStr为学校名称
				startActivityForResult(intent, PersonInfoConstant.updateSchool);
			}
		}
		else if(id == R.id.me_detail_fc_my_phone_layout)
		{
			//电话
			if(!is_from_talk){

				Intent intent = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				intent.putExtra("update_type",  PersonInfoConstant.updatePhoneNum);
				intent.putExtra("oldStr", me_detail_fc_my_phonenum.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updatePhoneNum);
			}
		}
		else if(id == R.id.me_detail_fc_my_company_phonenum_layout)
		{
			//公司电话
			if(!is_from_talk){

				Intent intent = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				intent.putExtra("update_type", PersonInfoConstant.updateCompanyPhoneNum);
				intent.putExtra("oldStr", me_detail_fc_my_companynum.getText().toString());//oldStr为公司电话
				startActivityForResult(intent, PersonInfoConstant.updateCompanyPhoneNum);
			}

		}
		else if(id == R.id.me_detail_fc_my_qq_layout)
		{
			//qq
			if(!is_from_talk){

				Intent intent = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				intent.putExtra("update_type",  PersonInfoConstant.updateQQNum);
				intent.putExtra("oldStr", me_detail_fc_my_qqnum.getText().toString());//oldStr为QQ号码
				startActivityForResult(intent, PersonInfoConstant.updateQQNum);
			}
		}
		else if(id == R.id.me_detail_fc_my_weixinnum_layout)
		{
			//微信
			if(!is_from_talk){

				Intent intent = new Intent(MeFCDetailActivity.this,EditInfoActivity.class);
				intent.putExtra("update_type",  PersonInfoConstant.updateWeiChatNum);
				intent.putExtra("oldStr", me_detail_fc_my_weichatnum.getText().toString());//oldStr为微信号码
				startActivityForResult(intent, PersonInfoConstant.updateWeiChatNum);
			}
		}
	}
	
	
	/**
	 * Constructed with the activity on the main thread, so hiding the overlay is always posted to
	 * that thread. Message what 0 is the only one handled; any other value is ignored.
	 */
	public Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == 0)
			{
				//隐藏加载状态
				if(loading != null)
					loading.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Loads the profile through the shared request queue. On success, and on failure, it first
	 * posts what 0 to hide the overlay. Only result code 2000 fills the views and stores sex_type
	 * and old_avatar_url; any other code leaves the screen as laid out and those fields unchanged.
	 */
	private void getPersonInfo() 
	{
		loading.setVisibility(View.VISIBLE);
		GetPersonInfoInvokeItem getPersonInfoInvokeItem = new GetPersonInfoInvokeItem();
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(getPersonInfoInvokeItem).SetRequestType(4),
				new OnHttpRequestTextListener() 
				{
					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}
					@Override
					public void OnSuccess(HttpInvokeItem http_invoke_item,
							boolean isCache, String cacheFilePath) 
					{
						
						// The overlay is hidden before the result code is checked, so it
						// disappears whether or not the data is usable.
						Message msg = myHandler.obtainMessage();
						msg.what = 0;
						myHandler.sendMessage(msg);
						
						GetPersonInfoInvokeItem tmp_item = (GetPersonInfoInvokeItem)http_invoke_item;
						GetPersonInfoInvokeItem.GetPersonInfoInvokeItemResult get_personal_info_result = tmp_item.getOutput();
						if(get_personal_info_result.code == 2000)
						{
							FCUserEntity fc_user = get_personal_info_result.user;
							sex_type = fc_user.sex;
							old_avatar_url = fc_user.avatar_normal;
							// The avatar is loaded through FixedSizeImage with the size value 500;
							// old_avatar_url, stored just above, is what later upload handling
							// refreshes.
							FixedSizeImage.show(me_detail_fc_my_avatar,500,fc_user.avatar_normal);
							me_detail_fc_my_identity.setText(fc_user.identity);
							me_detail_fc_my_name.setText(fc_user.name);
							// Every sex value other than 1, including 0 and 2, shows the second
							// label here, whereas the sex editor result below maps only 1 and 2.
							if(fc_user.sex == 1)
								me_detail_fc_my_sex.setText("男");
							else
								me_detail_fc_my_sex.setText("女");
							me_detail_fc_my_address.setText(fc_user.address);
							me_detail_fc_my_company.setText(fc_user.company);
							me_detail_fc_my_job.setText(fc_user.job_name);
							me_detail_fc_my_email.setText(fc_user.email);
							me_detail_fc_my_url.setText(fc_user.website);
							me_detail_fc_my_date.setText(fc_user.advise_period);
							me_detail_fc_my_school.setText(fc_user.school_name);
							me_detail_fc_my_phonenum.setText(fc_user.mobile_phone);
							me_detail_fc_my_companynum.setText(fc_user.tel);
							me_detail_fc_my_qqnum.setText(fc_user.qq);
							me_detail_fc_my_weichatnum.setText(fc_user.weixin);
						}
					}
					@Override
					public void OnFail(boolean isCache, String reason) {
						Message msg = myHandler.obtainMessage();
						msg.what = 0;
						myHandler.sendMessage(msg);
						
					}
				});
	}
	
	
	 /**
	  * Cancelled or failed results return before data is used, so every branch below runs only on
	  * RESULT_OK. The editor branches copy one string extra into the matching TextView; each extra
	  * key must match the key the editor returns for that update_type.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (resultCode != RESULT_OK) return;
	        if (requestCode == CHOOSE_IMAGE_REQUEST_CODE){
	        	
	        	// PhotoActivity returns its selection as a serializable list. pickImage asks for
	        	// at most one item, so the loop normally starts one crop.
	        	ArrayList<PhotoItem> select_gl_arr = (ArrayList<PhotoItem>)data.getSerializableExtra("gl_arr");
	        	if(select_gl_arr.size() > 0)
	        	for(int i =0; i < select_gl_arr.size(); i++)
        		{
	        		String path = select_gl_arr.get(i).getPath();
	        		mDeleteSourceAfterCrop = false;
	        		mImageCaptureUri = Uri.fromFile(new File(path));
	        		
	        		doCrop();
        		}
	        	
	        }else if(requestCode == CHOOSE_TAKE_PHOTO_REQUEST_CODE){
	        	
	        	// TakePhotoActivity reports the saved file's path; that file is temporary here, so
	        	// it is flagged for deletion once cropping is done.
	        	String path = data.getStringExtra("big_pic_filename");
	        	mDeleteSourceAfterCrop = true;
	        	
	        	mImageCaptureUri = Uri.fromFile(new File(path));
	        	
	        	doCrop();
	        }else if(requestCode == PersonInfoConstant.updateSex) {
	        	// Codes other than 1 and 2 update sex_type but leave the label as it was.
	        	int sex = data.getIntExtra("sex", 0);
	        	sex_type = sex;
	        	if(me_detail_fc_my_sex != null){
	        	if(sex == 1){
	        		me_detail_fc_my_sex.setText("男");
	        	}else if(sex == 2){
	        		me_detail_fc_my_sex.setText("女");
	        	}
	        	}
	        }	else if (requestCode ==PersonInfoConstant.updateName) {//姓名
					if(me_detail_fc_my_name != null){
						me_detail_fc_my_name.setText(data.getStringExtra("name"));
						}
		}else if (requestCode ==PersonInfoConstant.updateAddress) {//地址
			if(me_detail_fc_my_address != null){
				me_detail_fc_my_address.setText(data.getStringExtra("address"));
				}
		}else if (requestCode ==PersonInfoConstant.updateCompany) {//公司名称
			if(me_detail_fc_my_company != null){
				me_detail_fc_my_company.setText(data.getStringExtra("company"));
				}
		}else if (requestCode ==PersonInfoConstant.updateJob) {//公司职位
			if(me_detail_fc_my_job != null){
				me_detail_fc_my_job.setText(data.getStringExtra("job"));
				}
		}else if (requestCode ==PersonInfoConstant.updateEmail) {//邮箱
			if(me_detail_fc_my_email != null){
				me_detail_fc_my_email.setText(data.getStringExtra("email"));
				}
		}else if (requestCode ==PersonInfoConstant.updateUrl) {//url
			if(me_detail_fc_my_url != null){
				me_detail_fc_my_url.setText(data.getStringExtra("url"));
				}
		}else if (requestCode ==PersonInfoConstant.updateDate) {//date
			if(me_detail_fc_my_date != null){
				me_detail_fc_my_date.setText(data.getStringExtra("date"));
			}
		}else if (requestCode ==PersonInfoConstant.updateQQNum) {//qqNum
			if(me_detail_fc_my_qqnum != null){
				me_detail_fc_my_qqnum.setText(data.getStringExtra("qq_num"));
			}
		}else if (requestCode ==PersonInfoConstant.updateWeiChatNum) {//weichatNum
			if(me_detail_fc_my_weichatnum != null){
				me_detail_fc_my_weichatnum.setText(data.getStringExtra("weichat_num"));
			}
		}else if (requestCode ==PersonInfoConstant.updateSchool) {//schoolname
			if(me_detail_fc_my_school != null){
				me_detail_fc_my_school.setText(data.getStringExtra("school_name"));
			}
		}else if (requestCode ==PersonInfoConstant.updatePhoneNum) {//phoneNum
			if(me_detail_fc_my_phonenum != null){
				me_detail_fc_my_phonenum.setText(data.getStringExtra("phone_num"));
			}
		}else if (requestCode ==PersonInfoConstant.updateCompanyPhoneNum) {//companyPhoneNum
			if(me_detail_fc_my_companynum != null){
				me_detail_fc_my_companynum.setText(data.getStringExtra("companyPhoneNum"));
			}
		}else if (requestCode == CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE){
	        	
	        	// The cropped image is decoded from mCutImageUri, not from the extras, since the
	        	// crop intent asked for file output. The extras check only gates whether that
	        	// decode is tried.
	        	if (data.getExtras() != null) {
	        		Bitmap photo = getBitmapFromUri(mCutImageUri);
	        		if (photo != null) {
	        		
            		// 先压缩
            		int nMaxSideLength = 640;
            		
            		int nImgWidth = photo.getWidth();
            		int nImgHeight = photo.getHeight();
            		
            		// Scales so the longer side becomes 640 and the aspect is kept. For example,
            		// 1280x960 gives scale 2.0 and 640x480, and 800x1000 gives scale 1.5625 and
            		// 512x640. Images already within 640 on both sides are left as they are.
            		if (nMaxSideLength < nImgWidth || nMaxSideLength <nImgHeight ) {
            				// 缩放图片，按最长边缩到nMaxSideLength
            			float scale = (float)Math.max(nImgWidth, nImgHeight)/nMaxSideLength;
            			int new_nImgWidth = (int)(nImgWidth/scale);
            			int new_nImgHeight =(int)(nImgHeight/scale);
            			
            			photo = Bitmap.createScaledBitmap(photo, new_nImgWidth, new_nImgHeight, true);
            			
            		}	 
            		ByteArrayOutputStream baos = new ByteArrayOutputStream();
            		// JPEG quality 90; the resulting bytes are the whole upload body passed to
            		// uploadAvatar.
            		photo.compress(Bitmap.CompressFormat.JPEG,90,baos);		
					byte[] data2upload = baos.toByteArray();

					loading.setVisibility(View.VISIBLE);
            		String UPLOAD_URL = ZXIMConfiguration.getApiRootUrl() + "type=setCustAvatar&method=eliteall.customer";
            		this.uploadAvatar(data2upload,
            				UPLOAD_URL);
	        		}
	        	}
	        	// 删除裁剪前的图片
	        	File f= new File(mImageCaptureUri.getPath());
	    		// Deletion runs after any crop result, uploaded or not, but only for camera
	    		// sources.
	    		if(mDeleteSourceAfterCrop && f.exists()){
	    			f.delete();
	    		}
	        }
	        	
	}

	
	/**
	 * Bottom sheet with take photo, choose from album and cancel labels. The first listener starts
	 * the camera flow and the second the gallery flow; both come back through onActivityResult.
	 */
	private void updateAvatarDialog() {
		String[] avatar_type = new String[2];
		avatar_type[0] = "拍照";
		avatar_type[1] = "从手机相册选择";
		
		BottomDialog.showBottomDialog(MeFCDetailActivity.this,avatar_type[0], avatar_type[1], "取消", -1, new OnBottomDialogListener() {
			
			@Override
			public void onClicked() {
				takePhoto();
				
			}
		}, new OnBottomDialogListener() {
			
			@Override
			public void onClicked() {
				pickImage();
			}
		});
		
	}
	
	/**
	 * Returns null if the content resolver cannot decode the Uri; the exception is only printed,
	 * and the caller skips the upload on null.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	/**
	 * Uploads the JPEG bytes. On success the server's msg.dialog text is shown as a toast, and
	 * data.avatar_url becomes the stored user avatar. Afterwards the QR code image cache is
	 * cleared and the overlay hidden, whether or not the JSON parsed. On failure it only hides the
	 * overlay.
	 */
	private void uploadAvatar(byte[] bb, String url)  {
		
		loading.setVisibility(View.VISIBLE);
		
		new UploadFile(bb,new OnUploadFile2Listener(){
			@Override
			public void OnUploadFileSuccess(String ret) {
				JSONObject json;
				try {
					json = new JSONObject(ret);
					JSONObject msg_json_object = json.optJSONObject("msg");
					ResultMessage doingInviteResultMessage = new ResultMessage();
					doingInviteResultMessage.str= msg_json_object.optString("str");
					doingInviteResultMessage.dialog = msg_json_object.optString("dialog");
					ZhuoXinImApplication.showToast(doingInviteResultMessage.dialog);
					
					// Errors while reading data, such as a missing data object, are swallowed
					// here, so the avatar is not updated but the QR cache clearing below still
					// runs.
					try
					{
						
					JSONObject jo = json.optJSONObject("data");
					if(jo.has("avatar_url"))
					{
						String avatar_url = jo.optString("avatar_url");
						
						// The view and cache are only refreshed when an earlier avatar URL was
						// known from getPersonInfo; the stored user avatar is always replaced. The
						// view reloads the old URL after its cached bitmap is cleared, so it
						// fetches the image that now sits at that address.
						if(!TextUtils.isEmpty(old_avatar_url))
						{
							me_detail_fc_my_avatar.setImageResource(R.drawable.default_avatar);
							HttpStreamCache.getInstance().ClearCacheBitmap(old_avatar_url);
							me_detail_fc_my_avatar.SetUrl(old_avatar_url, true);
							
							// The stored avatar URL is cleared from the cache before it is
							// overwritten on the next line; after that line the old key cannot be
							// looked up from config.
							HttpStreamCache.getInstance().ClearCacheBitmap(ZhuoXinImApplication.config.getUserAvatar());
						}
						ZhuoXinImApplication.config.setUserAvatar(avatar_url);
						
					}
					}catch(Exception io)
					{
						
					}
					

					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				
				// The QR code URL is rebuilt with size set to half the screen width, e.g. 540 on a
				// 1080 px wide screen. It must match the URL used when the code image was cached,
				// or this clear has no effect.
				String patern = "type=getCustQRCode&method=eliteall.customer&size={0}";
				String url = UrlUtility.format(patern, String.valueOf(DensityUtils.getScreenWidth(MeFCDetailActivity.this)/2));
				HttpStreamCache.getInstance().ClearCacheBitmap(ZXIMConfiguration.getApiRootUrl() + url);
				myHandler.sendEmptyMessage(0);

			}

			@Override
			public void OnUploadFileFail(String reason) {
				myHandler.sendEmptyMessage(0);
				
			}
			
		}, url);
		
	}
	
	/**
	 * Starts the in-app camera with one requested Size of 960x960 in a serializable list under
	 * size; the result comes back as CHOOSE_TAKE_PHOTO_REQUEST_CODE.
	 */
	private void takePhoto() {
		Intent getImageByCamera = new Intent(MeFCDetailActivity.this, TakePhotoActivity.class);
		ArrayList<Size> size = new ArrayList<Size>();
		size.add(new Size(960,960,""));
		Bundle bundle = new Bundle();
		bundle.putSerializable("size", size);
		getImageByCamera.putExtras(bundle);
		startActivityForResult(getImageByCamera, CHOOSE_TAKE_PHOTO_REQUEST_CODE);
		
	}

	private void pickImage() {
		
		//选择图片库
		Intent getImage = new Intent(MeFCDetailActivity.this, PhotoActivity.class);
		
        // Starts with nothing selected and allows one pick, which keeps the crop flow to a single
        // image.
        getImage.putExtra("selected_count", 0);
        getImage.putExtra("max_select_count", 1);
        startActivityForResult(getImage, CHOOSE_IMAGE_REQUEST_CODE);
        
	}
	/**
	 * One row in the crop-app chooser: the app's label and icon, and an explicit intent for that
	 * app.
	 */
	public class CropOption
	{
	    public CharSequence title;
	    public Drawable icon;
	    public Intent appIntent;
	}

	/**
	 * Renders CropOption rows with the crop_selector layout and reuses convertView when one is
	 * given.
	 */
	class CropOptionAdapter extends ArrayAdapter<CropOption> 
	{
	    private ArrayList<CropOption> mOptions;
	    private LayoutInflater mInflater;

	    public CropOptionAdapter(Context context, ArrayList<CropOption> options) 
	    {
	        super(context, R.layout.crop_selector, options);
	        mOptions = options;
	        mInflater = LayoutInflater.from(context);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup group) 
	    {
	        if (convertView == null) 
	        {
	            convertView = mInflater.inflate(R.layout.crop_selector, null);
	        }
	       
	        CropOption item = mOptions.get(position);
	
	        if (item != null) 
	        {
	        	((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
	            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);
	            
	            return convertView;
	        }
	        
	        // A null entry yields no row view.
	        return null;
	    }
	}
	
	/**
	 * Finds every activity that answers the crop action. With none, it shows a toast and stops,
	 * leaving mCutImageUri unchanged. With one, it is launched directly. With several, a dialog
	 * lists them by app label and icon. Every path uses CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE, so
	 * the result lands in the same branch.
	 */
	private void doCrop() 
	{
		ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		
		List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, 0 );
				
		int size = list.size();
		
		if (size == 0) {
			
			ZhuoXinImApplication.showToast("剪切失败"); 
			
			return;
		} else {
			               
			// The output file is set before the intent extras are filled, because EXTRA_OUTPUT
			// below refers to it.
			mCutImageUri = Uri.fromFile( new File(Environment.getExternalStorageDirectory(),"tmp_" + "avatar"+".jpg"));
			intent.setData(mImageCaptureUri);
			intent.putExtra("crop", "true");       
			// Asks for a square 640x640 crop, matching the 640 limit used when the result is
			// scaled.
			intent.putExtra("outputX", 640);
			intent.putExtra("outputY", 640);
			intent.putExtra("aspectX",1);
			intent.putExtra("aspectY",1);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutImageUri);
			intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());

			if (size == 1) {				
				// The shared intent is copied and made explicit so the chosen app handles it
				// directly.
				Intent i 		= new Intent(intent);
				ResolveInfo res	= list.get(0);
				
				i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				
				startActivityForResult(i, CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE);
			} else {
				
				for (ResolveInfo res : list) {
					CropOption co = new CropOption();
					
					co.title 	= getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					co.icon		= getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					// Each option holds its own copy, so setting one component does not change the
					// others.
					co.appIntent= new Intent(intent);
					
					co.appIntent.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				
					cropOptions.add(co);
				}
				
				CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.choose_image));
				builder.setAdapter( adapter, new DialogInterface.OnClickListener() {

					public void onClick( DialogInterface dialog, int item ) {
						startActivityForResult( cropOptions.get(item).appIntent, CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE);
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with the finish in the back button listener so both exits close the screen the
		// same way.
		MeFCDetailActivity.this.finish();
	}
	@Override
	protected void onDestroy() {
		// Removes the registration made in onCreate.
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
