/*
 * Shows the signed-in user's QR code image, avatar and name. The QR image URL is a fixed query,
 * with a size of half the screen width, appended to the API root. The avatar URL comes from
 * Utils.getAvatarUrl for the current customer id. The name is read from the local config that
 * EditInfoActivity updates after a name change.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.common.UrlUtility;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.alvotor.ui.RoundedImageView;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.utilities.DensityUtils;
import com.mitalio.zhuoxinim.utilities.Utils;

public class MyQRCodeActivity extends Activity{

	private MaskImageView imageView;
	private RoundedImageView user_avatar;
	private TextView user_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_my_qr_layout);
		initView();
		initLisenter();
	}
	
	private void initView(){
		imageView = (MaskImageView) findViewById(R.id.imageView);
		user_avatar = (RoundedImageView) findViewById(R.id.user_avatar);
		user_name = (TextView) findViewById(R.id.user_name);
		
		TextView title_textview = (TextView) findViewById(R.id.title_textview);
		title_textview.setText("我的二维码");
		
		// UrlUtility.format replaces {0} with the size, so a screen width of 1080 makes the query
		// end with size=540.
		String patern = "type=getCustQRCode&method=eliteall.customer&size={0}";
		//二维码尺寸取屏幕宽度的一半
		String url = UrlUtility.format(patern, String.valueOf(DensityUtils.getScreenWidth(this)/2));
		imageView.SetUrl(ZXIMConfiguration.getApiRootUrl() + url);
		
		// Math.random()*100+1 lies in [1, 101), so the cast gives 1 to 100. "1" is then appended
		// as text, so 37 becomes "371", which is passed as the last argument to getAvatarUrl.
		int num = (int) (Math.random()*100+1);
		user_avatar.SetUrl(Utils.getAvatarUrl(ModuleType.PERSONAL, ""+ZhuoXinImApplication.getCustId(),ImageType.IAMGE_SMALL,num+"1"));
		user_name.setText(ZhuoXinImApplication.config.getUserName());
	}
	
	private void initLisenter(){
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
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
