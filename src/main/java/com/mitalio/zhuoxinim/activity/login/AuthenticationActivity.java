/*
 * Lets a signed-up user pick or shoot a certification photo, upload it, and then log in again to
 * reach the main tabs. Tapping the image opens a bottom sheet. The camera path records its target
 * file in picFileFullName, and the gallery path compresses the chosen picture. Both paths end in
 * onActivityResult, which fills bytes and the preview. Submit refuses to upload until bytes is
 * set, and on server code 2000 the upload replays the login with the stored phone and password.
 * The loading view is shown in upload and hidden through myHandler on both upload outcomes.
 */
package com.mitalio.zhuoxinim.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmetro.control.callback.OnBottomDialogListener;
import com.evmetro.control.callback.OnUploadFile2Listener;
import com.alvotor.common.ImageUtil;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alvotor.ui.MaskImageView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.CameraUtil;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.ResultMessage;
import com.mitalio.zhuoxinim.invokeitems.UploadFile;
import com.mitalio.zhuoxinim.invokeitems.login.LoginInvokItem;
import com.mitalio.zhuoxinim.utilities.FileUtils;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.widget.BottomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证
 */
public class AuthenticationActivity extends Activity{

	/**
	 * Request codes that onActivityResult uses to tell the camera result from the gallery result;
	 * they must stay distinct.
	 */
	private final int CHOOSE_TAKE_PHOTO_REQUEST_CODE = 110;  //拍摄
	private final int CHOOSE_IMAGE_REQUEST_CODE = 111;  //选取图片
	private MaskImageView authentication_iv;  //认证图片
	private Button authentication_btn;  //完成
	private Bitmap scaledImage;
	/**
	 * Image to upload; null until onActivityResult fills it, and the submit handler tests that
	 * null to block an empty upload.
	 */
	private byte[] bytes;
	private View loading;
	private ArrayList<PhotoItem> select_gl_arr = new ArrayList<PhotoItem>();
	/**
	 * Absolute path the camera writes to, set in takePicture before the camera starts; being
	 * static it belongs to the class, so a recreated instance of this activity still reads the
	 * same path.
	 */
	private static String picFileFullName;  // 拍照
	protected FileUtils fileUtils = new FileUtils();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application here; onDestroy removes it again, so the two calls stay
		// paired.
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_authentication_layout);
		initView();
		initListener();
	}

	private void initView(){
		loading = findViewById(R.id.loading);
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText("认证");
		authentication_btn = (Button) findViewById(R.id.authentication_btn);
		authentication_iv = (MaskImageView) findViewById(R.id.authentication_iv);
	}

	private void initListener(){
		//返回
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//选择图片
		authentication_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authenticationDialog();
			}
		});
		//提交
		authentication_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(bytes == null){
					ZhuoXinImApplication.showToast("选择认证图片");
				}else{
					// The URL carries the current customer id, access token and display id from
					// the application plus step=3; the image bytes are handed to UploadFile
					// separately.
					String url = ZXIMConfiguration.getBaseUrl() + "type=saveCustBaseInfo&method=eliteall.customer&cust_id=" 
							+ ZhuoXinImApplication.getCustId() + "&token=" + ZhuoXinImApplication.getAccessToken() + "&display_id=" + ZhuoXinImApplication.getDisplayId() + "&step=3";
					upload(url);
				}
			}
		});
	}

	//选择认证图片的选项
	private void authenticationDialog(){
		// First option opens the camera, second opens the in-app picker; -1 sits where
		// LoginActivity passes a color value.
		BottomDialog.showBottomDialog(AuthenticationActivity.this, "拍照", "从手机相册选择", "取消", -1,
		new OnBottomDialogListener() {
		    @Override
		    public void onClicked() {
			takePicture();
		    }
		}, new OnBottomDialogListener() {
		    @Override
		    public void onClicked() {
			//从手机相册选择
			Intent getImage = new Intent(AuthenticationActivity.this, PhotoActivity.class);
			// Limits the picker to one image, so the loop in onActivityResult normally runs once;
			// with more items the last one would set both preview and bytes.
			getImage.putExtra("max_select_count", 1);
			startActivityForResult(getImage, CHOOSE_IMAGE_REQUEST_CODE);
		    }
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == CHOOSE_IMAGE_REQUEST_CODE){  //选择图片
			if(data != null){
				select_gl_arr = (ArrayList<PhotoItem>)data.getSerializableExtra("gl_arr");
				if(select_gl_arr.size() > 0){
					for (int i = 0; i < select_gl_arr.size(); i++) {
						String file_path = select_gl_arr.get(i).getPath();
						// The compressed copy is named from the MD5 of the source path, so picking
						// the same picture again rewrites the same file in the album directory.
						File compressFile = new File(fileUtils.getAlbumDir(),Utils.md5(file_path)+".jpg");
						// Scaled against a 960 by 960 bound, then re-encoded below as JPEG at
						// quality 90.
						scaledImage = ImageUtil.CompressImage(file_path, 960, 960);
						FileOutputStream fos;
						try {
							fos = new FileOutputStream(compressFile);
							if(scaledImage != null){
								scaledImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
								fos.close();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						authentication_iv.setImageBitmap(scaledImage);
						// bytes is read back from the compressed file, so the upload is the
						// bounded JPEG, not the original picture.
						bytes = fileUtils.getBytesFromFile(compressFile);
					}
				}
			}
		}else if(requestCode == CHOOSE_TAKE_PHOTO_REQUEST_CODE){  //拍照
			// The camera has written to picFileFullName, so the preview loads that file by URL and
			// its full-size bytes are used, without the compression the gallery branch applies.
			authentication_iv.SetUrl("file://"+picFileFullName);
			bytes = fileUtils.getBytesFromFile(new File(picFileFullName));
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the activity; what 0 hides the loading
	 * view, which is how the upload callbacks and the follow-up login clear the spinner.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what ==0&&loading!=null) {
				loading.setVisibility(View.GONE);
			}
		}
	};
	
	private void upload(String url){
		loading.setVisibility(View.VISIBLE);
		new UploadFile(bytes, new OnUploadFile2Listener() {
			@Override
			public void OnUploadFileSuccess(String json) {
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
				try {
					// Reads msg.str and msg.dialog (dialog is toasted), an optional data object
					// that may carry new display_id and cust_id, and code, where 2000 means the
					// upload was accepted.
					JSONObject obj = new JSONObject(json);
					JSONObject msg_json = obj.optJSONObject("msg");
					ResultMessage res_msg = new ResultMessage();
					res_msg.str = msg_json.optString("str");
					res_msg.dialog = msg_json.optString("dialog");
					ZhuoXinImApplication.showToast(res_msg.dialog+"");
					if(obj.has("data")){
						JSONObject data_json = obj.optJSONObject("data");
						if(data_json.has("display_id")){
							// The server's values replace the ones used to build the upload URL.
							ZhuoXinImApplication.setDisplayId(data_json.optString("display_id"));
						}
						if(data_json.has("cust_id")){
							ZhuoXinImApplication.setCustId(data_json.optString("cust_id"));
						}
					}
					if(obj.optInt("code") == 2000){
						// Accepted upload: log in again with the phone number and password held in
						// config, the same request LoginActivity sends.
						final String pwd = ZhuoXinImApplication.config.getPwd();
						final String account = ZhuoXinImApplication.config.getMobilePhone();
						LoginInvokItem item = new LoginInvokItem(account, pwd);
						HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener(){
							@Override
							public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
								myHandler.sendEmptyMessage(0);
								ZhuoXinImApplication.mApplication.regDeviceNo();
								LoginInvokItem.LoginInvokItemResult login_result = ((LoginInvokItem)item).getOutput();
								// Code 2000 caches the profile in config (school name only for
								// cust class 3) and moves to the tabs; any other code leaves this
								// screen open with the spinner hidden.
								if(login_result.code == 2000){
									ZhuoXinImApplication.config.setUserName(login_result.user.name);
									ZhuoXinImApplication.config.setUserAvatar(login_result.user.avatar_normal);
									ZhuoXinImApplication.config.setCustClass(login_result.user.cust_class);
									ZhuoXinImApplication.config.setUserIdentity(login_result.user.identity);
									if(ZhuoXinImApplication.config.getCustClass() == 3){
										ZhuoXinImApplication.config.setSchoolName(login_result.user.school_name);
									}
									ZhuoXinImApplication.setUserName(account);
									Intent i = new Intent(AuthenticationActivity.this, TabMenuActivity.class);
									startActivity(i);
									// Also closes the profile and register screens through their
									// static references when set, so no sign-up screen stays open
									// behind the tabs.
									finish();
									if(PerfectInfoActivity.mPerfectInfoActivity != null){
										PerfectInfoActivity.mPerfectInfoActivity.finish();
									}
									if(RegisterActivity.mRegisterActivity != null){
										RegisterActivity.mRegisterActivity.finish();
									}
								}
							}
							@Override
							public void OnProgress(long total_bytes, long downloaded_bytes) {
								
							}
							@Override
							public void OnFail(boolean isCache, String reason) {
								// A failed follow-up login still opens the tabs and closes the
								// sign-up screens, only without refreshing the cached profile.
								Intent i = new Intent(AuthenticationActivity.this, TabMenuActivity.class);
								startActivity(i);
								finish();
								if(PerfectInfoActivity.mPerfectInfoActivity != null){
									PerfectInfoActivity.mPerfectInfoActivity.finish();
								}
								if(RegisterActivity.mRegisterActivity != null){
									RegisterActivity.mRegisterActivity.finish();
								}
							}
							
						});
						

					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnUploadFileFail(String reason) {
				// Failure only clears the spinner; bytes is kept, so submit can be pressed again.
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
			}
		}, url);
	}
	
	/**
	 * 拍照
	 */
	private void takePicture() {
	    // Nothing happens unless external storage is mounted, since the photo goes to the public
	    // Pictures directory.
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!outDir.exists()) {
		    outDir.mkdirs();
		}
		// Named from the current time in milliseconds so each shot gets its own file.
		File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
		picFileFullName = outFile.getAbsolutePath();
		// The camera writes the full image here; onActivityResult reads this path rather than the
		// returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.outputUri(this, outFile));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, CHOOSE_TAKE_PHOTO_REQUEST_CODE);
	    }
	}
	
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
