/*
 * Shows the signed-in user's profile and lets the user edit it. onCreate builds the views, then
 * getPersonInfo loads the profile over HTTP and fills each row. Tapping a row opens an editor
 * through startActivityForResult, and onActivityResult writes the returned value back into that
 * row. An avatar change runs takePhoto or pickImage, then doCrop into a fixed file; the cropped
 * image is then downscaled, JPEG-encoded and sent by uploadAvatar. The is_from_talk flag, read
 * once from the launching intent, makes the screen read-only, and the loading view is hidden only
 * through myHandler.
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

/**
 * One screen holds both modes. When is_from_talk is false the profile can be edited; when it is
 * true the same layout only displays it.
 */
public class MeCreatorDetailActivity extends Activity{

	private TextView me_detail_creator_my_identity;//身份
	private TextView me_detail_creator_my_name;//姓名
	private TextView me_detail_creator_my_sex;//性别
	private TextView me_detail_creator_my_address;//地址
	private TextView me_detail_creator_my_company;//公司
	private TextView me_detail_creator_my_job;//职位
	private TextView me_detail_creator_my_email;//邮箱
	private TextView me_detail_creator_my_url;//网址
	private TextView me_detail_creator_my_owned_realm;//领域
	private TextView me_detail_creator_my_growth_phase;//阶段
	private TextView me_detail_creator_my_team_scope;//组织规模
	private TextView me_detail_creator_my_financing_status;//融资情况
	private TextView me_detail_creator_my_company_intor;//公司介绍 

	private View loading;
	private MaskImageView me_detail_creator_my_avatar;// 头像
	
	/**
	 * These three request codes share onActivityResult with the PersonInfoConstant update codes,
	 * so all of them must be distinct or a result would reach the wrong branch.
	 */
	private final int CHOOSE_TAKE_PHOTO_REQUEST_CODE = 110;
	private final int CHOOSE_IMAGE_REQUEST_CODE = 111;
	private final int CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE = 112;
	
	/**
	 * Holds the sex code from the server, or the code returned by UpdateSexActivity. It is passed
	 * back to that screen as the current choice; 1 and 2 are the only values shown as text.
	 */
	private int sex_type=0;//性别类型
	/**
	 * Stays false unless the launching intent carries "is_from_talk" set to true. When true, every
	 * edit row ignores taps, and tapping the avatar opens a picture viewer instead of the change
	 * dialog.
	 */
	private boolean is_from_talk = false;
	/**
	 * Updated from the profile response and again after a successful upload. No shown code reads
	 * it back.
	 */
	private String old_avatar_url;// 旧的头像
	/**
	 * Records whether the image being cropped came from the camera, so that the crop result branch
	 * deletes only camera files.
	 */
	private boolean is_camera_photo = false;
	/**
	 * The handler is created during field initialisation on the main thread, so it runs there.
	 * Network callbacks send message 0 through it so the loading view is hidden on the UI thread;
	 * any other message code is ignored.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
			}
		};
	};
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers with the application's activity list; onDestroy removes this activity again,
		// so the two calls stay paired.
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_me_creator_detail_layout);
		// The flag is read only here. Changing it later would not re-enable or disable rows that
		// were already handled.
		if(getIntent() != null){
			is_from_talk = getIntent().getBooleanExtra("is_from_talk", false);
		}
		// initView must run first, because the listeners and the profile callback use the view
		// fields it assigns and would hit null fields otherwise.
		initView();
		
		initLisenter();
		
		getPersonInfo();
	}
	private void initView() {

		((TextView) findViewById(R.id.title_textview)).setText("个人信息");
		
		me_detail_creator_my_avatar = ((MaskImageView) findViewById(R.id.me_detail_creator_my_avatar));// 头像
		loading = findViewById(R.id.loading);
		me_detail_creator_my_identity = ((TextView) findViewById(R.id.me_detail_creator_my_identity));//身份
		me_detail_creator_my_name = ((TextView) findViewById(R.id.me_detail_creator_my_name));//姓名
		me_detail_creator_my_sex = ((TextView) findViewById(R.id.me_detail_creator_my_sex));//性别 
		me_detail_creator_my_address = ((TextView) findViewById(R.id.me_detail_creator_my_address));//地址 
		me_detail_creator_my_company = ((TextView) findViewById(R.id.me_detail_creator_my_company));//公司 
		me_detail_creator_my_job = ((TextView) findViewById(R.id.me_detail_creator_my_job));//职位
		me_detail_creator_my_email = ((TextView) findViewById(R.id.me_detail_creator_my_email));//邮箱
		me_detail_creator_my_url = ((TextView) findViewById(R.id.me_detail_creator_my_url));//网址 
		me_detail_creator_my_owned_realm = ((TextView) findViewById(R.id.me_detail_creator_my_owned_realm));//拥有领域
		me_detail_creator_my_growth_phase = ((TextView) findViewById(R.id.me_detail_creator_my_growth_phase));//成长阶段
		me_detail_creator_my_team_scope = ((TextView) findViewById(R.id.me_detail_creator_my_team_scope));//组织规模
		me_detail_creator_my_financing_status = ((TextView) findViewById(R.id.me_detail_creator_my_financing_status));//融资情况 
		me_detail_creator_my_company_intor = ((TextView) findViewById(R.id.me_detail_creator_my_company_intor));//公司介绍
	}
  
	/**
	 * The back button only finishes this screen. Edits are not saved here, because each editor
	 * screen returns its own result.
	 */
	private void initLisenter() {
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		me_detail_creator_my_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In read-only mode the avatar opens PictureShowActivity. The configured avatar
				// URL is passed as the content and as the single entry of both the full-size list
				// and the small list.
				if(is_from_talk){
					ArrayList<String> imgs = new ArrayList<String>();
					ArrayList<String> imgs_small = new ArrayList<String>();
					Intent show = new Intent(MeCreatorDetailActivity.this,PictureShowActivity.class);
					show.putExtra("content", ZhuoXinImApplication.config.getUserAvatar());
					imgs.add(ZhuoXinImApplication.config.getUserAvatar());
					imgs_small.add(ZhuoXinImApplication.config.getUserAvatar());
					show.putStringArrayListExtra("imgList", imgs);
					show.putStringArrayListExtra("imgListSmall", imgs_small);
					startActivity(show);
				}else{
					updateAvatarDialog();
				}
			}
		});
	}

	/**
	 * 设置界面按钮点击事件
	 * @param v
	 */
	public void onActionCreatorDatail(View v) {
		// Receives the tapped row view and dispatches on its id. Each branch passes the row's
		// current text, or the current code, to its editor and uses the update type as the request
		// code, so onActivityResult can tell which row to refresh.
		int i = v.getId();
		if (i == R.id.me_detail_creator_my_name_layout) {
			if(!is_from_talk){
				Intent intent = new Intent(this, EditInfoActivity.class);// /进入编辑窗口
				intent.putExtra("update_type", PersonInfoConstant.updateName);
				intent.putExtra("oldStr",me_detail_creator_my_name.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateName);
			}
		} 
		else if (i == R.id.me_detail_creator_my_address_layout) {
			if(!is_from_talk){
				Intent intent = new Intent(this,EditInfoActivity.class);// /进入编辑窗口
				intent.putExtra("update_type", PersonInfoConstant.updateAddress);
				intent.putExtra("oldStr",me_detail_creator_my_address.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateAddress);
			}
		} 
		else if (i == R.id.me_detail_creator_my_company_layout) {
			if(!is_from_talk){
				Intent intent = new Intent(this,EditInfoActivity.class);// 进入编辑窗口
				intent.putExtra("update_type", PersonInfoConstant.updateCompany);
				intent.putExtra("oldStr",me_detail_creator_my_company.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateCompany);
			}
		} 
		else if (i == R.id.me_detail_creator_my_sex_layout) {
			// Sex is edited with the stored numeric code, not the displayed text, because the text
			// is empty for codes other than 1 and 2.
			if(!is_from_talk){
				Intent intent = new Intent(this,UpdateSexActivity.class);
				intent.putExtra("sex_type", sex_type);
				startActivityForResult(intent, PersonInfoConstant.updateSex);//跳转修改性别界面
			}
		} 
		else if (i == R.id.me_detail_creator_my_position_layout) {
			if(!is_from_talk){
				Intent tel_action_intent = new Intent(this,EditInfoActivity.class);// 进入编辑窗口
				tel_action_intent.putExtra("update_type", PersonInfoConstant.updateJob);
				tel_action_intent.putExtra("oldStr",me_detail_creator_my_job.getText().toString());
				startActivityForResult(tel_action_intent, PersonInfoConstant.updateJob);
			}
		} 
		else if (i == R.id.me_detail_creator_my_email_layout) {
			if(!is_from_talk){
				Intent tel_action_intent = new Intent(this,EditInfoActivity.class);// 进入编辑窗口
				tel_action_intent.putExtra("update_type", PersonInfoConstant.updateEmail);
				tel_action_intent.putExtra("oldStr",me_detail_creator_my_email.getText().toString());
				startActivityForResult(tel_action_intent, PersonInfoConstant.updateEmail);
			}
		} 
		else if (i == R.id.me_detail_creator_my_url_layout) {
			if(!is_from_talk){
				Intent tel_action_intent = new Intent(this,EditInfoActivity.class);// 进入编辑窗口
				tel_action_intent.putExtra("update_type", PersonInfoConstant.updateUrl);
				tel_action_intent.putExtra("oldStr",me_detail_creator_my_url.getText().toString());
				startActivityForResult(tel_action_intent, PersonInfoConstant.updateUrl);
			}
		} 
		else if (i == R.id.me_detail_creator_my_field_layout) {
			if(!is_from_talk){
				Intent tel_action_intent = new Intent(this, UpdateFieldActivity.class);// 进入领域界面
				// The "is_owned" flag is set to true for the owned-realm list. The current realm
				// text is sent as the preselected entry.
				tel_action_intent.putExtra("is_owned", true);
				tel_action_intent.putExtra("selected_type", me_detail_creator_my_owned_realm.getText().toString());
				startActivityForResult(tel_action_intent ,PersonInfoConstant.udpateOwnedRealm);
			}
		} 
		else if (i == R.id.me_detail_creator_my_stage_layout) {
			if(!is_from_talk){
				Intent tel_action_intent = new Intent(this, UpdateDevelopmentStageActivity.class);// 进入成长阶段界面
				tel_action_intent.putExtra("selected_type", me_detail_creator_my_growth_phase.getText().toString());
				startActivityForResult(tel_action_intent ,PersonInfoConstant.udpateGrowthPhase);
			}
		} 
		else if (i == R.id.me_detail_creator_my_team_scale_layout) {
			if(!is_from_talk){
				Intent tel_action_intent = new Intent(this, UpdateTeamScaleActivity.class);// 进入组织规模界面
				tel_action_intent.putExtra("type_name", me_detail_creator_my_team_scope.getText().toString());
				startActivityForResult(tel_action_intent, PersonInfoConstant.updateTeamScale);
			}
		} 
		else if (i == R.id.me_detail_creator_my_financing_status_layout) {
			if(!is_from_talk){
				Intent tel_action_intent = new Intent(this, UpdateFinancingStatusActivity.class);// 进入融资情况界面
				tel_action_intent.putExtra("type_name", me_detail_creator_my_financing_status.getText().toString());
				startActivityForResult(tel_action_intent ,PersonInfoConstant.updateFinancingStatus);
			}
		} 
		else if (i == R.id.me_detail_creator_my_company_intor_layout) {
			if(!is_from_talk){
				// The company intro editor gets its starting text under "intor". The result comes
				// back under "company_intro".
				Intent tel_action_intent = new Intent(this, EditCompanyActivity.class);// 进入公司介绍编辑
				tel_action_intent.putExtra("intor", me_detail_creator_my_company_intor.getText().toString());
				startActivityForResult(tel_action_intent ,PersonInfoConstant.updateCompanyIntro);
			}
		}
	}

	/**
	 * 获取个人信息
	 */
	private void getPersonInfo(){
		// The loading view is shown before the request is queued. Both OnSuccess and OnFail post
		// message 0, so it is hidden whatever the outcome.
		loading.setVisibility(View.VISIBLE);
		GetPersonInfoInvokeItem item = new GetPersonInfoInvokeItem();
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4),
				new OnHttpRequestTextListener() {
					@Override
					public void OnSuccess(HttpInvokeItem invokeItem, boolean cache_available, String content) {
						
						// The loading view is hidden before the response is parsed, so the spinner
						// is cleared even if reading the result fails later in this method.
						Message msg = myHandler.obtainMessage();
                        msg.what = 0;
                        myHandler.sendMessage(msg);
						
						GetPersonInfoInvokeItem item = (GetPersonInfoInvokeItem) invokeItem;
						GetPersonInfoInvokeItem.GetPersonInfoInvokeItemResult result = item.getOutput();
						// The rows are filled only when code equals 2000. Any other code leaves
						// the views as the layout defines them, and the spinner is still hidden.
						if(result.code == 2000){
							FCUserEntity user = result.user;//人信息类
							sex_type = user.sex;
							
							old_avatar_url = user.avatar_normal;
							// The avatar is loaded into the MaskImageView at a fixed size of 500
							// from the normal-size avatar URL.
							FixedSizeImage.show(me_detail_creator_my_avatar, 500, user.avatar_normal);
							
							me_detail_creator_my_identity.setText(user.identity);//身份
							me_detail_creator_my_name.setText(user.name);//姓名
							
							 // Code 1 shows 男 and code 2 shows 女. Any other value leaves the sex
							 // row unchanged, although sex_type still stores that value.
							 if(user.sex==1){
								 me_detail_creator_my_sex.setText("男");
							 }else if(user.sex==2){
								 me_detail_creator_my_sex.setText("女");
							 }
							me_detail_creator_my_address.setText(user.address);//地址 
							me_detail_creator_my_company.setText(user.company);//公司 
							me_detail_creator_my_job.setText(user.job_name);//职位
							me_detail_creator_my_email.setText(user.email);//邮箱
							me_detail_creator_my_url.setText(user.website);//网址 
							me_detail_creator_my_owned_realm.setText(user.owned_realm);//拥有领域
							me_detail_creator_my_growth_phase.setText(user.growth_phase);//成长阶段
							me_detail_creator_my_team_scope.setText(user.team_scope);//组织规模
							me_detail_creator_my_financing_status.setText(user.financing_status);//融资情况 
							me_detail_creator_my_company_intor.setText(user.company_intro);//公司介绍
						}
					}
					
					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
						
					}
					
					@Override
					public void OnFail(boolean cache_available, String content) {
						Message msg = myHandler.obtainMessage();
                        msg.what = 0;
                        myHandler.sendMessage(msg);
					}
				});
	}
	
	/**
	 * 选择图片，包括拍照和选择
	 */
	private Uri mImageCaptureUri,mCutImageUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are ignored entirely. A crop that is backed out of therefore does not
		// delete the camera file either.
		if (resultCode == RESULT_OK) {
			if(requestCode == CHOOSE_IMAGE_REQUEST_CODE){
				@SuppressWarnings("unchecked")
				ArrayList<PhotoItem> select_gl_arr = (ArrayList<PhotoItem>) data
						.getSerializableExtra("gl_arr");
				// pickImage limits the selection to one image, so this loop normally starts a
				// single crop. Each picked path becomes the crop source.
				if (select_gl_arr.size() > 0) {
					for (int i = 0; i < select_gl_arr.size(); i++) {
						String path = select_gl_arr.get(i).getPath();
						// Gallery images are marked as not from the camera, so the crop branch
						// keeps the user's file.
						is_camera_photo = false;
						mImageCaptureUri = Uri.fromFile(new File(path));
						doCrop();
					}
				}
			} 
			else if (requestCode == CHOOSE_TAKE_PHOTO_REQUEST_CODE) {
				// TakePhotoActivity returns the saved file path under "big_pic_filename". That
				// file is cropped and later deleted.
				String path = data.getStringExtra("big_pic_filename");
				is_camera_photo = true;
				mImageCaptureUri = Uri.fromFile(new File(path));
				doCrop();
			} 
			else if (requestCode == PersonInfoConstant.updateSex) {
				// A missing "sex" extra falls back to 0, which updates sex_type but leaves the
				// displayed text as it was.
				int sex = data.getIntExtra("sex", 0);
				sex_type = sex;
                if (me_detail_creator_my_sex!=null) {
                    if (sex == 1)
    					me_detail_creator_my_sex.setText("男");
                    else if (sex == 2)
    					me_detail_creator_my_sex.setText("女");
				}
			}
			else if(requestCode == PersonInfoConstant.updateName){
				if (me_detail_creator_my_name!=null) 
					me_detail_creator_my_name.setText(data.getStringExtra("name"));
			}
			else if(requestCode == PersonInfoConstant.updateAddress){
				if (me_detail_creator_my_address!=null) 
					me_detail_creator_my_address.setText(data.getStringExtra("address"));
			}
			else if(requestCode == PersonInfoConstant.updateCompany){
				if (me_detail_creator_my_company!=null) 
					me_detail_creator_my_company.setText(data.getStringExtra("company"));
			}
			else if(requestCode == PersonInfoConstant.updateJob){
				if (me_detail_creator_my_job!=null) 
					me_detail_creator_my_job.setText(data.getStringExtra("job"));
			}
			else if(requestCode == PersonInfoConstant.updateEmail){
				if (me_detail_creator_my_email!=null) 
					me_detail_creator_my_email.setText(data.getStringExtra("email"));
			}
			else if(requestCode == PersonInfoConstant.updateUrl){
				if (me_detail_creator_my_url!=null) 
					me_detail_creator_my_url.setText(data.getStringExtra("url"));
			}
			else if(requestCode == PersonInfoConstant.updateCompanyIntro){//更新公司介绍
				String ss = data.getStringExtra("company_intro");
				if (me_detail_creator_my_company_intor!=null) 
					me_detail_creator_my_company_intor.setText(ss);
			}
			else if(requestCode == PersonInfoConstant.udpateOwnedRealm){//拥有领域
				if (me_detail_creator_my_owned_realm!=null) 
					me_detail_creator_my_owned_realm.setText(data.getStringExtra("owned_realm"));
			}
			else if(requestCode == PersonInfoConstant.udpateGrowthPhase){//成长阶段
				if (me_detail_creator_my_growth_phase!=null) 
					me_detail_creator_my_growth_phase.setText(data.getStringExtra("growth_phase"));
			}
			else if(requestCode == PersonInfoConstant.updateTeamScale){//组织规模
				if (me_detail_creator_my_team_scope!=null) 
					me_detail_creator_my_team_scope.setText(data.getStringExtra("team_scope"));
			}
			else if(requestCode == PersonInfoConstant.updateFinancingStatus){//融资情况
				if (me_detail_creator_my_financing_status!=null) 
					me_detail_creator_my_financing_status.setText(data.getStringExtra("financing_status"));
			}
			else if (requestCode == CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE) {
				// The bitmap is read from mCutImageUri, the file named in doCrop, because the crop
				// intent asks for no inline data. It is read only when the result intent has
				// extras.
				Bitmap photo = data.getExtras() != null ? getBitmapFromUri(mCutImageUri) : null;
				if (photo != null) {
					int imageWidth = photo.getWidth();
					int imageHeight = photo.getHeight();
					// Downscaling happens only when a side exceeds 640 px. Both sides are divided
					// by width/640 in whole-number arithmetic; for example, 1280x1280 gives a
					// ratio of 2 and an image of 640x640.
					final int maxSidePx = 640;
					if(maxSidePx < imageWidth || maxSidePx < imageHeight){
						float ratio = imageWidth / maxSidePx;

						imageWidth = (int) (imageWidth / ratio);
						imageHeight = (int) (imageHeight / ratio);

						photo = Bitmap.createScaledBitmap(photo, imageWidth, imageHeight, true);
					}
					// The bitmap is encoded as JPEG at quality 90 into memory, and those bytes are
					// what uploadAvatar sends.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);
					byte[] bytes = baos.toByteArray();
					
					loading.setVisibility(View.VISIBLE);
					String url = ZXIMConfiguration.getApiRootUrl()
							+ "type=setCustAvatar&method=eliteall.customer";
					uploadAvatar(bytes, url);
				}
				// A camera source image is deleted after every crop result, whether or not it
				// produced extras. A gallery pick keeps the file the user chose.
				File f = new File(mImageCaptureUri.getPath());
				if (is_camera_photo && f.exists())
					f.delete();
			}
		}
	}
	
	private void updateAvatarDialog(){
		BottomDialog.showBottomDialog(this, "拍照", "从手机相册选择", "取消", -1, new OnBottomDialogListener(){

			@Override
			public void onClicked() {
				takePhoto();
			}
			
		}, new OnBottomDialogListener(){

			@Override
			public void onClicked() {
				pickImage();
			}
			
		});
	}
	
	private Bitmap getBitmapFromUri(Uri uri) { 
        Bitmap bitmap = null; 
        try { 
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return bitmap; 
    } 
	
	/**
	 * The loading view is shown again here, and both upload callbacks send message 0 to hide it.
	 */
	private void uploadAvatar(byte[] bytes, String url){
		loading.setVisibility(View.VISIBLE);
        new UploadFile(bytes, new OnUploadFile2Listener() {
			
			@Override
			public void OnUploadFileSuccess(String response) {
				try {
					// The response is expected to hold a "msg" object whose "dialog" text is shown
					// as a toast, and a "data" object that may carry "avatar_url".
					JSONObject json = new JSONObject(response);
					JSONObject msgJson = json.optJSONObject("msg");
					ResultMessage message = new ResultMessage();
					message.str = msgJson.optString("str");
					message.dialog = msgJson.optString("dialog");
					
					ZhuoXinImApplication.showToast(message.dialog);
	                 // Failures while reading "data", including a missing object, are swallowed.
	                 // In that case the avatar view and the stored URL stay unchanged.
	                 try {
	                        JSONObject jo = json.optJSONObject("data");
	                        if (jo.has("avatar_url")) {
	                         String new_avatar_url = jo.optString("avatar_url");
	                         if (!TextUtils.isEmpty(new_avatar_url)) {
    	                             // The old cache entry is cleared before setUserAvatar
    	                             // overwrites the config. After that call the old URL would no
    	                             // longer be available to build the cache key.
    	                             HttpStreamCache.getInstance().ClearCacheBitmap(ZhuoXinImApplication.config.getUserAvatar());// 删除缓存数据（删除旧的头像）
    	                             
    	                         ZhuoXinImApplication.config.setUserAvatar(new_avatar_url);
    	                         // The placeholder image is set first so the old picture is not
    	                         // shown while SetUrl loads the new URL.
    	                         me_detail_creator_my_avatar.setImageResource(R.drawable.default_avatar);
								 me_detail_creator_my_avatar.SetUrl(new_avatar_url, true);
								 old_avatar_url = new_avatar_url;
							   }
	                            }
	                            } catch (Exception e) {
	                               
	                        }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The QR code cache entry is keyed by its full URL, including the size. The size
				// is half the screen width, for example 540 on a 1080 px screen, so it must match
				// the size used when the code is fetched.
				String patern = "type=getCustQRCode&method=eliteall.customer&size={0}";
				String url = UrlUtility.format(patern, String.valueOf(DensityUtils.getScreenWidth(MeCreatorDetailActivity.this) / 2));
				HttpStreamCache.getInstance().ClearCacheBitmap(ZXIMConfiguration.getApiRootUrl() + url);
				
				// The spinner is hidden after the cache work, whether or not the JSON parsed.
				myHandler.sendEmptyMessage(0);
			}

			@Override
			public void OnUploadFileFail(String response) {
				myHandler.sendEmptyMessage(0);
			}
		}, url);
	}

	/**
	 * One requested Size of 960 by 960 with an empty label is passed to the camera screen in a
	 * bundle under "size".
	 */
	private void takePhoto(){
		Intent getImageByCamera = new Intent(MeCreatorDetailActivity.this, TakePhotoActivity.class);
		ArrayList<Size> size = new ArrayList<Size>();
		size.add(new Size(960, 960, ""));
		Bundle bundle= new Bundle();
		bundle.putSerializable("size", size);
		getImageByCamera.putExtras(bundle);

		startActivityForResult(getImageByCamera,CHOOSE_TAKE_PHOTO_REQUEST_CODE);
	}
	
	private void pickImage(){
		Intent getImage = new Intent(MeCreatorDetailActivity.this,PhotoActivity.class);
		getImage.putExtra("selected_count", 0);
		// With zero already selected and a maximum of one, the picker returns at most one
		// PhotoItem in "gl_arr".
		getImage.putExtra("max_select_count", 1);
		startActivityForResult(getImage, CHOOSE_IMAGE_REQUEST_CODE);
	}
	
	/**
	 * Finds activities that answer the generic crop action for images. The crop writes its output
	 * to a fixed file, tmp_avatar.jpg, in external storage rather than returning the image inline.
	 */
	private void doCrop(){
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		int size = list.size();

		// If no crop handler exists, the user gets a toast and the chosen image is neither
		// uploaded nor deleted.
		if (size == 0) {
			ZhuoXinImApplication.showToast("剪切失败");
			return;
		} 
		else {
            // The crop output path is fixed, so each crop overwrites the previous temporary file.
            // onActivityResult reads the image back from this Uri.
            mCutImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar.jpg"));  
			intent.setData(mImageCaptureUri);
			intent.putExtra("crop", "true");
			// The crop asks for a square 640x640 output with a 1:1 aspect ratio. That fits the 640
			// px limit checked later, if the handler honours it.
			intent.putExtra("outputX", 640);
			intent.putExtra("outputY", 640);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutImageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			// With a single handler the crop starts directly. With several, each becomes a
			// CropOption with its app label and icon, and the user chooses from a dialog.
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName,res.activityInfo.name));

				startActivityForResult(i, CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE);
			} 
			else {
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();

					co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					co.appIntent = new Intent(intent);

					co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName,res.activityInfo.name));

					cropOptions.add(co);
				}

				CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(),cropOptions);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.choose_image));
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The dialog's item index matches the order of cropOptions, because the
						// adapter is built from that same list.
						startActivityForResult(cropOptions.get(item).appIntent,CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE);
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
		finish();
	}

	/**
	 * Renders each crop handler as a row of the crop_selector layout, showing the app icon and
	 * label, and reuses convertView when one is given.
	 */
	class CropOptionAdapter extends ArrayAdapter<CropOption> {
		private ArrayList<CropOption> mOptions;
		private LayoutInflater mInflater;

		public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
			super(context, R.layout.crop_selector, options);
			mOptions = options;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.crop_selector, null);
			CropOption item = mOptions.get(position);
			if (item != null) {
				((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);
				return convertView;
			}
			return null;
		}
	}

	/**
	 * Holds one crop handler: its label and icon for display, and a copy of the crop intent pinned
	 * to that handler's component.
	 */
	public class CropOption {
		public CharSequence title;
		public Drawable icon;
		public Intent appIntent;
	}
   
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate added to the application's activity list.
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
