/*
 * Shows a group's creator and its member count, all taken from intent extras. initView reads the
 * extras, loads the creator's avatar through FixedSizeImage and fills the name and count texts.
 * initListener only wires the back button.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.way.client.utils.DateUtils;
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.images.FixedSizeImage;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.utilities.Utils;

import java.text.MessageFormat;

public class TalkPersonIntroduceActivity extends Activity {

	private TextView middleText;
	private TextView nameText;
	private RoundAngleImageView  adminAvatar;
	private int has_count, create_cust_id;
	private TextView groupPersonCountText;
	private String create_cust_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_admin_introduce);
		ZhuoXinImApplication.mApplication.addActivity(this);
		initView();
		initListener();
	}

	private void initView() {
		// When the extra is absent, the current user's id is used instead.
		create_cust_id = getIntent().getIntExtra("create_cust_id",
				Integer.valueOf(ZhuoXinImApplication.getCustId()));
		create_cust_name = getIntent().getStringExtra("create_cust_name");
		// Falls back to 10 when the "has_count" extra is missing.
		has_count = getIntent().getIntExtra("has_count", 10);
		middleText = (TextView) findViewById(R.id.title_textview);
		adminAvatar = (RoundAngleImageView) findViewById(R.id.admin_avatar_iv);
		nameText = (TextView) findViewById(R.id.group_admin_name);
		groupPersonCountText = (TextView) findViewById(R.id.group_person_count);
		middleText.setText(R.string.talk_group_count);
		String avatar_path = Utils.getAvatarUrl(ModuleType.PERSONAL, ""
				+ create_cust_id, ImageType.IAMGE_SMALL, ""
				+ DateUtils.getHour());
		FixedSizeImage.show(
				adminAvatar, 500, avatar_path);
		nameText.setText(create_cust_name);
		// MessageFormat fills the resource's placeholder with the count. It is passed as a String,
		// so it is not grouped: 1200 shows as "1200", not "1,200".
		groupPersonCountText.setText(MessageFormat.format(getResources()
				.getString(R.string.group_person_count),
				String.valueOf(has_count)));
	}

	private void initListener() {
		findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The activity is unregistered from the application before super.onDestroy runs.
		ZhuoXinImApplication.mApplication.removeActivity(this);
		super.onDestroy();
	}

}
