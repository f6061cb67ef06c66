package com.mitalio.zhuoxinim.choosemorepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnemex.zx.metome.R;

/**
 * A cell of the chat's picture grid: the app's picker cell, fed with a ready thumbnail.
 */
public class PhotoGridItem extends com.alnemex.zx.metome.adapter.pickimg.PhotoGridItem {

	public PhotoGridItem(Context context) {
		super(context);
	}

	/**
	 * Looks up the inherited cell's image view on each call, so the parent layout must contain
	 * photo_grid_image.
	 */
	public void SetBitmap(Bitmap bitmap) {
		((ImageView) findViewById(R.id.photo_grid_image)).setImageBitmap(bitmap);
	}
}
