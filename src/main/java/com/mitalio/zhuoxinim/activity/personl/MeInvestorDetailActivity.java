/*
 * Shows the signed-in user's investor profile and lets them edit it. The profile comes from a
 * queued HTTP request and fills the labels. Each field row opens an editor activity, and its
 * result writes the new text back into the matching label. The avatar flow chains several
 * activities through shared fields: camera or gallery, then a system cropper, then a downscaled
 * JPEG upload. Between those steps mImageCaptureUri, mCutImageUri and is_temp_capture carry the
 * state. With is_from_talk set, every edit is disabled and tapping the avatar opens a picture
 * viewer instead.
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
 * Registers itself with the application's activity list in onCreate and removes itself in
 * onDestroy. All network and activity callbacks end by hiding the loading view, either directly or
 * through myHandler.
 */
public class MeInvestorDetailActivity extends Activity {
	
	/**
	 * 投资人中 我的详细信息
	 */

	private MaskImageView me_detail_investor_my_avatar;
	/**
	 * Labels filled by the profile fetch and overwritten by editor results; onActionMeInverstor
	 * also reads their current text as the value it hands to each editor.
	 */
	private TextView me_detail_investor_my_identity;
	private TextView me_detail_investor_my_sex;
	private TextView me_detail_investor_my_address;
	private TextView me_detail_investor_my_company;
	private TextView me_detail_investor_my_job;
	private TextView me_detail_investor_my_email;
	private TextView me_detail_investor_my_url;
	private TextView me_detail_investor_my_fund_currency;
	private TextView me_detail_investor_my_amount_limit;
	private TextView me_detail_investor_my_investment_rounds;
	private TextView me_detail_investor_my_follow_realm;
	private TextView me_detail_investor_my_name;
	private TextView me_detail_investor_my_company_intor;
	private View loading;
	/**
	 * Image the cropper should read. The gallery branch sets it to the picked file, the camera
	 * branch to the captured file, and the crop result reads it again to delete a camera capture.
	 */
	private Uri mImageCaptureUri;
	/**
	 * File the cropper is told to write into. doCrop sets it, and the crop result decodes the
	 * bitmap back from it because the cropper is asked not to return data inline.
	 */
	private Uri mCutImageUri;
	/**
	 * Avatar URL from the last successful profile fetch and empty before that; the upload handler
	 * evicts its cached bitmap only when it is non-empty.
	 */
	private String old_avatar_url = "";
	/**
	 * onActivityResult tells results apart by these three values, so they must not equal any
	 * PersonInfoConstant code or the literals 24 and 26 it also tests.
	 */
	private final int CHOOSE_TAKE_PHOTO_REQUEST_CODE = 110;
	private final int CHOOSE_IMAGE_REQUEST_CODE = 111;
	private final int CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE = 112;
	/**
	 * 1 shows the male label and 2 the female label; any other value leaves the label's text
	 * unchanged. It is sent to UpdateSexActivity as the current value.
	 */
	private int sex_type = 0;
	/**
	 * Read-only mode: when true, the field rows do nothing and an avatar tap only shows the
	 * picture.
	 */
	private boolean is_from_talk = false;
	/**
	 * True only while the crop source is a camera capture, so that file is deleted after the crop
	 * result; gallery picks set it false and keep the file.
	 */
	private boolean is_temp_capture = false;
	
	
	/**
	 * The default constructor binds to the thread that builds the activity, so posting what 0 from
	 * the request and upload callbacks hides the spinner on that thread.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 0 is handled; any other message is ignored.
			if (msg.what == 0) {
				if (loading != null) loading.setVisibility(View.GONE);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_me_investor_detail_layout);
		
		if (getIntent() != null) {
			// Defaults to editable mode when the extra is absent.
			is_from_talk = getIntent().getBooleanExtra("is_from_talk", false);
		}
		
		// Order matters: initView needs the content view set, and both the avatar listener and
		// getPersonInfo's loading view need the fields initView binds.
		initView();
		initLisenter();
		getPersonInfo();
		
		
	}
	
	/**
	 * Binds every label, the avatar and the loading view; all later methods assume these are
	 * non-null.
	 */
	private void initView() {
		((TextView)findViewById(R.id.title_textview)).setText("个人信息");
		me_detail_investor_my_avatar = (MaskImageView) findViewById(R.id.me_detail_investor_my_avatar);
		loading = findViewById(R.id.loading);
		me_detail_investor_my_name = (TextView) findViewById(R.id.me_detail_investor_my_name);
		me_detail_investor_my_identity = (TextView) findViewById(R.id.me_detail_investor_my_identity);
		me_detail_investor_my_sex = (TextView) findViewById(R.id.me_detail_investor_my_sex);
		me_detail_investor_my_address = (TextView) findViewById(R.id.me_detail_investor_my_address);
		me_detail_investor_my_company = (TextView) findViewById(R.id.me_detail_investor_my_company);
		me_detail_investor_my_job = (TextView) findViewById(R.id.me_detail_investor_my_job);
		me_detail_investor_my_email = (TextView) findViewById(R.id.me_detail_investor_my_email);
		me_detail_investor_my_url = (TextView) findViewById(R.id.me_detail_investor_my_url);
		me_detail_investor_my_fund_currency = (TextView) findViewById(R.id.me_detail_investor_my_fund_currency);
		me_detail_investor_my_amount_limit = (TextView) findViewById(R.id.me_detail_investor_my_amount_limit);
		me_detail_investor_my_investment_rounds = (TextView) findViewById(R.id.me_detail_investor_my_investment_rounds);
		me_detail_investor_my_follow_realm = (TextView) findViewById(R.id.me_detail_investor_my_follow_realm);
		me_detail_investor_my_company_intor = (TextView) findViewById(R.id.me_detail_investor_my_company_intor);
	}
	
	private void initLisenter() {
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// One click handler with two modes, chosen by is_from_talk at click time.
		me_detail_investor_my_avatar.setOnClickListener(new View.OnClickListener() {  //设置头像监听
			@Override
			public void onClick(View arg0) {
				if (is_from_talk) {
					
					// The viewer gets the configured avatar URL as both the only full image and
					// the only small image, not the URL from the fetched profile.
					ArrayList<String> imgs = new ArrayList<String>();
					ArrayList<String> imgs_small = new ArrayList<String>();
					Intent show = new Intent(MeInvestorDetailActivity.this, PictureShowActivity.class);
					show.putExtra("content", ZhuoXinImApplication.config.getUserAvatar());
					imgs.add(ZhuoXinImApplication.config.getUserAvatar());
					imgs_small.add(ZhuoXinImApplication.config.getUserAvatar());
					show.putStringArrayListExtra("imgList", imgs);
					show.putStringArrayListExtra("imgListSmall", imgs_small);
					startActivity(show);
				} else {
					
					updateAvatarDialog();
				}

			}
		});
	}
	
	/**
	 * Takes only the clicked View, the form a layout onClick attribute calls. Each row sends the
	 * label's current text and a request code; onActivityResult later maps that code back to the
	 * same label. In read-only mode every case is a no-op.
	 */
	public void onActionMeInverstor(View v) {
		switch (v.getId()) {
		case R.id.me_detail_investor_my_name_layout: // 个人信息-姓名
			if (!is_from_talk) {
				Intent intent = new Intent(MeInvestorDetailActivity.this, EditInfoActivity.class);
				intent.putExtra("update_type", PersonInfoConstant.updateName);
				intent.putExtra("oldStr", me_detail_investor_my_name.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateName);

			}
			break;
		case R.id.me_detail_investor_my_sex_layout: // 个人信息-性别
			if (!is_from_talk) {
				// Sex sends the int sex_type, not the label text, and its result comes back as the
				// int extra "sex".
				Intent intent = new Intent(MeInvestorDetailActivity.this, UpdateSexActivity.class);
				intent.putExtra("sex_type", sex_type);
				startActivityForResult(intent, PersonInfoConstant.updateSex);
			}
			break;
		case R.id.me_detail_investor_my_address_layout: // 个人信息-地址
			if (!is_from_talk) {
				Intent intent = new Intent(MeInvestorDetailActivity.this, EditInfoActivity.class);
				intent.putExtra("update_type", PersonInfoConstant.updateAddress);
				intent.putExtra("oldStr", me_detail_investor_my_address.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateAddress);
			}
			break;
		case R.id.me_detail_investor_my_company_layout: // 个人信息-公司
			if (!is_from_talk) {
				Intent intent = new Intent(MeInvestorDetailActivity.this, EditInfoActivity.class);
				intent.putExtra("update_type", PersonInfoConstant.updateCompany);
				intent.putExtra("oldStr", me_detail_investor_my_company.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateCompany);
			}
			break;
		case R.id.me_detail_investor_my_position_layout: // 个人信息-职位
			if (!is_from_talk) {
				Intent intent = new Intent(MeInvestorDetailActivity.this, EditInfoActivity.class);
				intent.putExtra("update_type", PersonInfoConstant.updateJob);
				intent.putExtra("oldStr", me_detail_investor_my_job.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateJob);
			}
			break;
		case R.id.me_detail_investor_my_email_layout: // 个人信息-邮箱
			if (!is_from_talk) {
				Intent intent = new Intent(MeInvestorDetailActivity.this, EditInfoActivity.class);
				intent.putExtra("update_type", PersonInfoConstant.updateEmail);
				intent.putExtra("oldStr", me_detail_investor_my_email.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateEmail);
			}
			break;
		case R.id.me_detail_investor_my_url_layout: // 个人信息-网址
			if (!is_from_talk) {
				Intent intent = new Intent(MeInvestorDetailActivity.this, EditInfoActivity.class);
				intent.putExtra("update_type", PersonInfoConstant.updateUrl);
				intent.putExtra("oldStr", me_detail_investor_my_url.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateUrl);
			}
			break;
		case R.id.me_detail_investor_my_currency_layout: // 个人信息-基金币种
			if (!is_from_talk) {
				// Currency, quota and rounds hand over the label text under "type_name". Their
				// results come back under "currency", "quota" and "investment".
				Intent intent = new Intent(MeInvestorDetailActivity.this, UpdateCurrencyActivity.class);
				intent.putExtra("type_name", me_detail_investor_my_fund_currency.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateFundCurrency);
			}
			break;
		case R.id.me_detail_investor_my_limit_layout: // 个人信息-投资额度
			if (!is_from_talk) {
				Intent intent = new Intent(MeInvestorDetailActivity.this, UpdateQuotaActivity.class);
				intent.putExtra("type_name", me_detail_investor_my_amount_limit.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateQuota);
			}
			break;
		case R.id.me_detail_investor_my_investment_rounds_layout: // 个人信息-投资轮数
			if (!is_from_talk) {
				Intent intent = new Intent(MeInvestorDetailActivity.this, UpdateInvestmentRoundsActivity.class);
				intent.putExtra("type_name", me_detail_investor_my_investment_rounds.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateInvestRounds);
			}
			break;
		case R.id.me_detail_investor_my_areas_of_concern_layout: // 个人信息-感兴趣的领域
			if (!is_from_talk) {
				// Uses the literal 26 rather than a constant; the 26 branch of onActivityResult
				// reads the "owned_realm" extra into this same label.
				Intent intent = new Intent(MeInvestorDetailActivity.this, UpdateFieldActivity.class);
				intent.putExtra("is_owned", false);
				intent.putExtra("selected_type", me_detail_investor_my_follow_realm.getText().toString());
				startActivityForResult(intent, 26);
		
			}
			break;
		case R.id.me_detail_investor_my_company_intor_layout: // 个人信息--公司介绍
			if (!is_from_talk) {
				Intent intent = new Intent(MeInvestorDetailActivity.this, EditCompanyActivity.class);
				intent.putExtra("intor", me_detail_investor_my_company_intor.getText().toString());
				startActivityForResult(intent, PersonInfoConstant.updateCompanyIntro);
			}
			break;
		}
	}
	
	/**
	 * Queues the profile request and fills every label on a 2000 response. Both success and
	 * failure hide the spinner through myHandler.
	 */
	private void getPersonInfo() {
		loading.setVisibility(View.VISIBLE);
		GetPersonInfoInvokeItem item = new GetPersonInfoInvokeItem();
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

			@Override
			public void OnFail(boolean isCache, String reason) {
				// On failure the labels keep their layout text; nothing is retried.
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);

			}

			@Override
			public void OnSuccess(HttpInvokeItem reqItem, boolean isCache, String cacheFilePath) {
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
				
				// The spinner is hidden before the code is checked, so any code other than 2000
				// ends with the spinner gone and the labels untouched.
				GetPersonInfoInvokeItem.GetPersonInfoInvokeItemResult result = ((GetPersonInfoInvokeItem) reqItem).getOutput();
				if (result.code == 2000 ) {  //成功
					
					FCUserEntity user = result.user;
					// Kept for later: sex_type goes to UpdateSexActivity and old_avatar_url drives
					// cache eviction after an upload.
					sex_type = user.sex;
					old_avatar_url = user.avatar_normal;
					FixedSizeImage.show(me_detail_investor_my_avatar, 500, user.avatar_normal);
					me_detail_investor_my_identity.setText(user.identity);
					me_detail_investor_my_name.setText(user.name);
					// A sex value other than 1 or 2 leaves whatever text the label already had.
					if (user.sex == 1) {
						me_detail_investor_my_sex.setText("男");
					} else if (user.sex == 2) {
						me_detail_investor_my_sex.setText("女");
					}
					me_detail_investor_my_address.setText(user.address);
					me_detail_investor_my_company.setText(user.company);
					me_detail_investor_my_job.setText(user.job_name);
					me_detail_investor_my_email.setText(user.email);
					me_detail_investor_my_url.setText(user.website);
					me_detail_investor_my_company_intor.setText(user.company_intro);
					me_detail_investor_my_fund_currency.setText(user.fund_currency);
					me_detail_investor_my_amount_limit.setText(user.amount_limit);
					me_detail_investor_my_investment_rounds.setText(user.invest_rounds);
					me_detail_investor_my_follow_realm.setText(user.follow_realm);
					
				}
				
			}

			@Override
			public void OnProgress(long arg0, long arg1) {
				
			}
				
		});
		
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled editor or cropper, is ignored and
		// leaves all state as it was. Otherwise the branch is chosen by request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CHOOSE_IMAGE_REQUEST_CODE) {// Gallery
				@SuppressWarnings("unchecked")
				ArrayList<PhotoItem> select_gl_arr = (ArrayList<PhotoItem>) data.getSerializableExtra("gl_arr");
				if (select_gl_arr.size() > 0) {
					for (int i = 0; i < select_gl_arr.size(); i++) {
						String path = select_gl_arr.get(i).getPath();
						mImageCaptureUri = Uri.fromFile(new File(path));
						is_temp_capture = false;
						doCrop();
					}
				}

			} else if (requestCode == CHOOSE_TAKE_PHOTO_REQUEST_CODE) { // 拍照
				// TakePhotoActivity returns the saved file path under "big_pic_filename"; marking
				// it temporary makes the crop result delete it.
				String path = data.getStringExtra("big_pic_filename");
				mImageCaptureUri = Uri.fromFile(new File(path));
				is_temp_capture = true;
				doCrop();
			}  else if (requestCode == PersonInfoConstant.updateSex) {  //改性別
				// A missing extra yields 0, which updates sex_type but leaves the label text
				// unchanged.
				int sex = data.getIntExtra("sex", 0);
				sex_type = sex;
				if (me_detail_investor_my_sex != null) {
					if (sex == 1) {
						me_detail_investor_my_sex.setText("男");
					} else if (sex == 2) {
						me_detail_investor_my_sex.setText("女");
					}
				}
			} else if (requestCode == PersonInfoConstant.updateName) {  //改名字
				if (me_detail_investor_my_name != null) me_detail_investor_my_name.setText(data.getStringExtra("name"));
			} else if (requestCode == PersonInfoConstant.updateAddress) {  //改地址
				if (me_detail_investor_my_address != null) me_detail_investor_my_address.setText(data.getStringExtra("address"));
			} else if (requestCode == PersonInfoConstant.updateCompany) {  //改公司
				if (me_detail_investor_my_company != null) me_detail_investor_my_company.setText(data.getStringExtra("company"));
			} else if (requestCode == PersonInfoConstant.updateJob) {  //改j职位
				if (me_detail_investor_my_job != null) me_detail_investor_my_job.setText(data.getStringExtra("job"));
			} else if (requestCode == PersonInfoConstant.updateEmail) {   //改邮箱
				if (me_detail_investor_my_email != null) me_detail_investor_my_email.setText(data.getStringExtra("email"));
			} else if (requestCode == PersonInfoConstant.updateUrl) {  //改网址
				if (me_detail_investor_my_url != null) me_detail_investor_my_url.setText(data.getStringExtra("url"));
			} else if (requestCode == PersonInfoConstant.updateInvestRounds) {  //改投资轮数
				if (me_detail_investor_my_investment_rounds != null) me_detail_investor_my_investment_rounds.setText(data.getStringExtra("investment"));
			} else if (requestCode == PersonInfoConstant.updateQuota) {  //改投资额度
				if (me_detail_investor_my_amount_limit != null) me_detail_investor_my_amount_limit.setText(data.getStringExtra("quota"));
			} else if (requestCode == PersonInfoConstant.updateFundCurrency) {  //改基金币种
				if (me_detail_investor_my_fund_currency != null) me_detail_investor_my_fund_currency.setText(data.getStringExtra("currency"));
			} else if (requestCode == 24) {  //关注主题
				if (me_detail_investor_my_follow_realm != null) me_detail_investor_my_follow_realm.setText(data.getStringExtra("follow_realm"));
			}  else if (requestCode == PersonInfoConstant.updateCompanyIntro) {  //公司介绍
				String ss = data.getStringExtra("company_intro");
				if (me_detail_investor_my_company_intor != null) me_detail_investor_my_company_intor.setText(ss);
			} else if (requestCode == 26) {  //领域
				if (me_detail_investor_my_follow_realm != null) me_detail_investor_my_follow_realm.setText(data.getStringExtra("owned_realm"));
			}  else if (requestCode == CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE) {
				// Decodes from mCutImageUri, since doCrop sets return-data to false. If there are
				// no extras or decoding fails, no upload happens, but the cleanup below still
				// runs.
				Bitmap photo = data.getExtras() != null ? getBitmapFromUri(mCutImageUri) : null;
				if (photo != null) {
					int imageWidth = photo.getWidth();
					int imageHeight = photo.getHeight();
					// Same as the 640 output size requested from the cropper, so a normal crop
					// already fits and is not rescaled.
					int maxSidePx = 640;
					// If the image is too large...
					if (maxSidePx < imageWidth || maxSidePx < imageHeight) {
						// then calc the scale factor
						float ratio = (float) imageWidth / (float) maxSidePx;
						// Example: a 1280x960 crop gives ratio 2.0, so it becomes 640x480.
						imageWidth = (int) (imageWidth / ratio);
						imageHeight = (int) (imageHeight / ratio);
						// Resize the bitmap based on the ratio
						photo = Bitmap.createScaledBitmap(photo, imageWidth, imageHeight, true);
					}

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// JPEG at quality 90; these bytes are the whole upload body handed to
					// UploadFile.
					photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);

					byte[] bytes = baos.toByteArray();

					loading.setVisibility(View.VISIBLE);
					// The endpoint is the API root with the avatar query appended directly.
					String url = ZXIMConfiguration.getApiRootUrl()
							+ "type=setCustAvatar&method=eliteall.customer";

					uploadAvatar(bytes, url);
				}

				// Removes the camera capture that was fed to the cropper once the crop result has
				// been handled. A photo picked from the gallery is kept.
				File f = new File(mImageCaptureUri.getPath());
				// Checks exists() first because the capture may already be gone; a gallery source
				// is never deleted.
				if (is_temp_capture && f.exists()) f.delete();
			}
		}
	}
	
	/**
	 * The first listener goes to the first label (camera), the second to the second (gallery); the
	 * cancel label has no listener.
	 */
	private void updateAvatarDialog() {
		
		BottomDialog.showBottomDialog(MeInvestorDetailActivity.this, "拍照", "从手机相册选择", "取消", -1, new OnBottomDialogListener() {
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
	 * Returns null on any exception after printing it; the crop branch treats null as "skip
	 * upload".
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	/**
	 * Uploads the JPEG bytes. On success it shows the server's message, stores the new avatar URL
	 * and evicts stale cached bitmaps; both outcomes finish by hiding the spinner through
	 * myHandler.
	 */
	private void uploadAvatar(byte[] bytes, String url) {
		loading.setVisibility(View.VISIBLE);
		new UploadFile(bytes, new OnUploadFile2Listener() {
			@Override
			public void OnUploadFileSuccess(String response) {
				try {
					// A response that is not JSON goes to the JSONException catch, which skips the
					// toast and avatar update but still runs the cache eviction below.
					JSONObject json = new JSONObject(response);
					JSONObject msgJson = json.optJSONObject("msg");
					ResultMessage message = new ResultMessage();
					message.str = msgJson.optString("str");
					message.dialog = msgJson.optString("dialog");
					ZhuoXinImApplication.showToast(message.dialog);
					try {
						// Any failure here, such as a missing "data" object, is swallowed, and the
						// configured avatar URL keeps its old value.
						JSONObject jo = json.optJSONObject("data");
						if (jo.has("avatar_url")) {
							String avatar_url = jo.optString("avatar_url");
							// The cached old avatar is evicted only when an old URL was known
							// from the profile fetch.
							if (!TextUtils.isEmpty(old_avatar_url)) {
								// Resets the view to the default drawable, drops the cached old
								// bitmap, reloads the view from old_avatar_url, and also drops the
								// cached bitmap for the configured avatar URL.
								me_detail_investor_my_avatar.setImageResource(R.drawable.default_avatar);
								HttpStreamCache.getInstance().ClearCacheBitmap(old_avatar_url);
								me_detail_investor_my_avatar.SetUrl(old_avatar_url, true);
								HttpStreamCache.getInstance().ClearCacheBitmap(ZhuoXinImApplication.config.getUserAvatar());
								
							}
							// Later reads of the configured avatar, such as the read-only viewer,
							// get the new URL.
							ZhuoXinImApplication.config.setUserAvatar(avatar_url);
						}
					} catch (Exception e) {
						
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				
				
				
				
				// Runs after every success callback, even when parsing failed, so the view always
				// shows the default drawable at this point.
				me_detail_investor_my_avatar.setImageResource(R.drawable.default_avatar);
				// Evicts the cached QR code image for a size of half the screen width. For
				// example, a 1080-pixel-wide screen gives size=540, and the cache key is the API
				// root plus the formatted query.
				String patern = "type=getCustQRCode&method=eliteall.customer&size={0}";
				String url = UrlUtility.format(patern,
						String.valueOf(DensityUtils.getScreenWidth(MeInvestorDetailActivity.this) / 2));
				HttpStreamCache.getInstance().ClearCacheBitmap(ZXIMConfiguration.getApiRootUrl() + url);
				
				myHandler.sendEmptyMessage(0);
			}

			@Override
			public void OnUploadFileFail(String response) {
				// On failure only the spinner is hidden; there is no toast and no cache change.
				myHandler.sendEmptyMessage(0);
			}
		}, url);
	
	}
	
	
	/**
	 * Passes one 960x960 Size in a serializable list under "size"; the result is handled by the
	 * CHOOSE_TAKE_PHOTO_REQUEST_CODE branch.
	 */
	private void takePhoto() {
		Intent getImageByCamera = new Intent(MeInvestorDetailActivity.this, TakePhotoActivity.class);
		ArrayList<Size> size = new ArrayList<Size>();
		size.add(new Size(960, 960, ""));
		Bundle bundle = new Bundle();
		bundle.putSerializable("size", size);
		getImageByCamera.putExtras(bundle);
		startActivityForResult(getImageByCamera, CHOOSE_TAKE_PHOTO_REQUEST_CODE);
	}
	
	/**
	 * Opens the multi-picker with nothing preselected and a limit of one image.
	 */
	private void pickImage() {
		Intent getImage = new Intent(MeInvestorDetailActivity.this, PhotoActivity.class);
		getImage.putExtra("selected_count", 0);
		getImage.putExtra("max_select_count", 1);

		startActivityForResult(getImage, CHOOSE_IMAGE_REQUEST_CODE);
	}
	
	/**
	 * Looks up activities that handle the crop action. With none it only shows a toast and the
	 * crop never runs. With one it launches that activity directly; with several it lets the user
	 * choose.
	 */
	private void doCrop() {
		ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		int size = list.size();
		if (size == 0) {
			ZhuoXinImApplication.showToast("剪切失败");
		}
		else {
			// A fixed file in the external storage root, so each crop overwrites the previous one.
			mCutImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar.jpg"));
			intent.setData(mImageCaptureUri);

			// Asks for a square 640x640 crop written to mCutImageUri instead of returned inline,
			// which is why the crop result reads the file.
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", 640);
			intent.putExtra("outputY", 640);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutImageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

			// a single cropper is launched directly, otherwise the user picks one
			if (size == 1) {
				// Copies the intent so only the copy is pinned to the single resolved cropper.
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				startActivityForResult(i, CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE);
			}
			else {
				// Builds one option per resolved activity, each with its app label, its icon and
				// its own copy of the base intent pinned to that component.
				for (ResolveInfo res : list) {
					CropOption co = new CropOption();
					co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					co.appIntent = new Intent(intent);
					co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					cropOptions.add(co);
				}

				// The dialog's item index matches the order of cropOptions, so a tap starts that
				// option's intent with the crop request code.
				CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.choose_image));
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						startActivityForResult(cropOptions.get(item).appIntent, CHOOSE_CROP_FROM_CAMERA_REQUEST_CODE);
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back ends the screen, the same result as the title bar's back_layout.
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with addActivity in onCreate.
		ZhuoXinImApplication.mApplication.removeActivity(MeInvestorDetailActivity.this);
	}
	
	
	/**
	 * One crop app the user can choose: its label, its icon and an intent already pinned to that
	 * app.
	 */
	public class CropOption {
		
		public CharSequence title;
		public Drawable icon;
		public Intent appIntent;
	}
	
	/**
	 * Renders CropOption rows from the crop_selector layout for the crop chooser dialog.
	 */
	class CropOptionAdapter extends ArrayAdapter<CropOption> {

		private ArrayList<CropOption> mOptions;
		private LayoutInflater mInflater;

		/**
		 * The same list goes to ArrayAdapter and into mOptions, so the item count and getView read
		 * the same options.
		 */
		public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
			super(context, R.layout.crop_selector, options);

			mOptions = options;

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			// Reuses the recycled row when there is one; otherwise it inflates a new row without a
			// parent.
			if (convertView == null) convertView = mInflater.inflate(R.layout.crop_selector, null);

			CropOption item = mOptions.get(position);

			if (item != null) {
				((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);

				return convertView;
			}

			return null;
		}
	}

}
