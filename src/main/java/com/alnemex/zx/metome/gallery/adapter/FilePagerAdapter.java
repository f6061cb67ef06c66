/*
 * Pages a list of image paths for a GalleryViewPager, creating a FileTouchImageView per page. When
 * a scale has been set, page 0 is decoded from its path, scaled, merged onto a window-width
 * background, shown as a bitmap and saved as normal_cache.jpg. Every other page is given its path
 * to load. setPrimaryItem tells the pager which page's image view is current.
 */
package com.alnemex.zx.metome.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.gallery.touchview.FileTouchImageView;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.ImageViewUtil;

import java.lang.ref.SoftReference;
import java.util.List;

public class FilePagerAdapter extends BasePagerAdapter {

	private static final int CROP_IMG_INDEX = 0;
	private Context mContext;
	private String scale;

	public void setScale(String scale) {
		this.scale = scale;
	}

	public FilePagerAdapter(Context context, List<String> resources) {
		super(context, resources);
		this.mContext = context;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Assumes container is a GalleryViewPager and object is a FileTouchImageView from
		// instantiateItem; anything else throws ClassCastException.
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = ((FileTouchImageView) object).getImageView();
	}


	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		FileTouchImageView iv = new FileTouchImageView(mContext);
		SoftReference<FileTouchImageView> imageViewSoftRefrence = new SoftReference<>(iv);
		FileTouchImageView touchImageView = imageViewSoftRefrence.get();
		touchImageView.setBackgroundColor(mContext.getResources().getColor(R.color.theme_view_bg));

		Bitmap bmBg = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.bg_view);
		float target_width = ImageViewUtil.getWindowWidth(mContext);
		// Background height is the width times 0.618, rounded: a 1080-pixel window gives 667.44 +
		// 0.5 = 667.94, truncated to 667.
		int target_height = (int) (target_width * 0.618f + 0.5f);
		Bitmap background = ImageViewUtil.zoomImg(bmBg, ImageViewUtil.getWindowWidth(mContext), target_height);

		// Only page 0 is processed, and only after setScale has been called with a non-empty
		// scale; every other page loads its path directly.
		if (position == CROP_IMG_INDEX && !TextUtils.isEmpty(scale)) {
			Bitmap bm = BitmapFactory.decodeFile(mResources.get(position));
			//缩放裁剪
			if (!TextUtils.isEmpty(scale) && Float.parseFloat(scale)>1.0f) {
				int width = bm.getWidth();
				int height = bm.getHeight();
				// 设置想要的大小
				Matrix matrix = new Matrix();
				// 计算缩放比例
				matrix.postScale(Float.parseFloat(scale), Float.parseFloat(scale));

				Bitmap endbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
				endbm = ImageViewUtil.mergeBitmap2(endbm, background);
				touchImageView.setBitmap(endbm);

				FileUtils.saveBitmapToPath(mContext, endbm, "normal_cache.jpg");

			} else {
				Bitmap end_bm = ImageViewUtil.mergeBitmap(bm, background, Float.parseFloat(scale));
				touchImageView.setBitmap(end_bm);
				FileUtils.saveBitmapToPath(mContext, end_bm, "normal_cache.jpg");
			}
		} else {
			touchImageView.setUrl(mResources.get(position));
			touchImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Index 0 places the new page beneath the views already in the container.
		collection.addView(touchImageView, 0);
		return touchImageView;
	}

}
