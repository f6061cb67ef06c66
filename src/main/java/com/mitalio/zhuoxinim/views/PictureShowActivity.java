package com.mitalio.zhuoxinim.views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.mitalio.zhuoxinim.ui.touchgallery.GalleryWidget.FilePagerAdapter;
import com.mitalio.zhuoxinim.ui.touchgallery.GalleryWidget.GalleryViewPager;

import java.util.ArrayList;

/**
 * Shows pictures full screen, zoomable and paged: "imgList" (web addresses or paths), with
 * "imgListSmall" their small versions, starting at "content" (the picture tapped).
 */
public class PictureShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> pictures = getIntent().getStringArrayListExtra("imgList");
		if (pictures == null) {
			pictures = new ArrayList<String>();
		}
		GalleryViewPager pager = new GalleryViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new FilePagerAdapter(this, pictures, getIntent().getStringArrayListExtra("imgListSmall")));
		int start = pictures.indexOf(getIntent().getStringExtra("content"));
		pager.setCurrentItem(Math.max(start, 0));
		setContentView(pager);
	}
}
