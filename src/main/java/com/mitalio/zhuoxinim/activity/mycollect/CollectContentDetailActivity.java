/*
 * Shows one collected entry that the list screen passes in as a serialized MyCollect under
 * "my_collect", along with an int "type_id" extra. onCreate runs initView, initListener and
 * getData in that order. initView reads the extras and finds the views, initListener attaches
 * handlers to views that initView found, and getData fills those views from the entry. For type 7
 * the picture is shown, and a tap opens PictureShowActivity with a full-size path derived from
 * pic_url. For type 5 the text content is shown with emoji rendering.
 */
package com.mitalio.zhuoxinim.activity.mycollect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.alnemex.zx.metome.R;
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.images.FixedSizeImage;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.utilities.TimeUtility;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.utilities.emoji.Emoji;
import com.mitalio.zhuoxinim.views.PictureShowActivity;

import java.sql.Date;
import java.util.ArrayList;

public class CollectContentDetailActivity extends Activity
{
	/**
	 * Read from the intent extra, defaulting to 0. It only decides whether content or
	 * collect_image is made visible, while getData switches on myCollect.type_id instead.
	 */
	private int type_id;
	private MyCollect myCollect;
	private TextView middleText;
	private Emoji mEmoji;
	private RoundAngleImageView from_cust_avatar;
	private TextView from_cust_name;
	private TextView content;
	private TextView collect_time;
	private MaskImageView collect_image;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_content_detail);
		// This registration is undone by removeActivity in onDestroy.
		ZhuoXinImApplication.mApplication.addActivity(this);
		mEmoji = new Emoji();
		initView();
		initListener();
		getData();
	}
	
	public void initView()
	{
		type_id = this.getIntent().getIntExtra("type_id", 0);
		myCollect = (MyCollect)getIntent().getSerializableExtra("my_collect");
		middleText = (TextView)findViewById(R.id.title_textview);
		from_cust_avatar = (RoundAngleImageView) findViewById(R.id.from_cust_avatar);
		from_cust_name = (TextView)findViewById(R.id.from_cust_name);
		content = (TextView)findViewById(R.id.content);
		collect_image = (MaskImageView)findViewById(R.id.collect_image);
		collect_time = (TextView)findViewById(R.id.collect_time);
		middleText.setText(R.string.my_collect_detail);
		
		// Types other than 5 and 7 leave both views at whatever visibility the layout gives them.
		switch (type_id)
		{
		case 5:
			content.setVisibility(View.VISIBLE);
			break;
		case 7:
			collect_image.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	public void initListener()
	{
		this.findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		collect_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If pic_url is empty, a tap on the picture does nothing.
				if (!TextUtils.isEmpty(myCollect.pic_url))
				{
					String bigpath = myCollect.pic_url;
					String smallpath = bigpath;
					// 缩略图地址换成原图地址
					if (!TextUtils.isEmpty(bigpath) && bigpath.indexOf("/s.jpg") > -1)
					{
						// A thumbnail path such as "img/12/s.jpg" becomes "img/12/o.jpg". Paths
						// without "/s.jpg" are passed on unchanged.
						bigpath = bigpath.replace("s.jpg", "o.jpg");
					}
					
					ArrayList<String> imgs = new ArrayList<String>();
					ArrayList<String> imgs_small = new ArrayList<String>();
					
					Intent show = new Intent(CollectContentDetailActivity.this, PictureShowActivity.class);
					// The full-size path goes under "content" and is also the single entry of
					// imgList. imgListSmall keeps the unmodified pic_url, so each list holds
					// exactly one item at the same index.
					show.putExtra("content",  bigpath);
					imgs.add(bigpath);
					if(!TextUtils.isEmpty(smallpath))
					imgs_small.add(smallpath);
					show.putStringArrayListExtra("imgList", imgs);
					show.putStringArrayListExtra("imgListSmall", imgs_small);
					startActivity(show);
				}
			}
		});
	}
	
	public void getData()
	{
		// If the "my_collect" extra is missing, every view stays unfilled.
		if (myCollect != null)
		{
			// from_cust_id is turned into a string, and collect_time is passed along with it when
			// building the avatar URL.
			String avatar_path = Utils.getAvatarUrl(ModuleType.PERSONAL, myCollect.from_cust_id+"", ImageType.IAMGE_SMALL, myCollect.collect_time);
			from_cust_avatar.SetUrl(avatar_path);
			from_cust_name.setText(myCollect.from_cust_name);
			
			switch (myCollect.type_id)
			{
			case 5:
				content.setText(mEmoji.getSpannedRate(myCollect.content, this, 3));
				break;
			case 7:
			{
				String bigpath = "";
				if (!TextUtils.isEmpty(myCollect.pic_url))
				{
					bigpath = myCollect.pic_url;
				}
				
				if (!TextUtils.isEmpty(bigpath) && bigpath.indexOf("/s.jpg") > -1)
				{
					bigpath = bigpath.replace("s.jpg", "o.jpg");
					
				}
				
				FixedSizeImage.show(collect_image, 500, bigpath);
				break;
			}
			default:
				break;
			}
			
			try
			{
				// collect_time holds seconds, so "1000" becomes 1,000,000 milliseconds before it
				// is formatted and prefixed with the label.
				collect_time.setText(getResources().getString(R.string.collect_time) + " " + TimeUtility.generateDateTimeString(new Date(Long.parseLong(myCollect.collect_time) * 1000)));
			}
			catch (Exception e)
			{
				// If parsing fails, for example on an empty or non-numeric collect_time, the raw
				// string is shown without the label.
				collect_time.setText(myCollect.collect_time);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		ZhuoXinImApplication.mApplication.removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}
}
