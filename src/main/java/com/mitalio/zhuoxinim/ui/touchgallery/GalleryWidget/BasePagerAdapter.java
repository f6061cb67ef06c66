package com.mitalio.zhuoxinim.ui.touchgallery.GalleryWidget;

import android.content.Context;

import java.util.List;

/**
 * Pager over a list of picture paths (the app's gallery pager adapter); subclasses make the page
 * views in instantiateItem.
 */
public class BasePagerAdapter extends com.alnemex.zx.metome.gallery.adapter.BasePagerAdapter {

	public BasePagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}
}
