/*
 * Pager adapter that builds one FileTouchImageView per resource path up front and hands these same
 * views to the pager. It reports the primary page's image view to GalleryViewPager, which uses it
 * to decide whether a drag turns the page or stays with the image.
 */
package com.mitalio.zhuoxinim.ui.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import com.mitalio.zhuoxinim.ui.touchgallery.TouchView.FileTouchImageView;

import java.util.ArrayList;
import java.util.List;

public class FilePagerAdapter extends BasePagerAdapter {

	Context context;
	List<String> resourcesSmall = new ArrayList<String>();
	private ArrayList<FileTouchImageView> _viewList;
	public FilePagerAdapter(Context c, List<String> resources, List<String> resources_small) {
		super(c, resources);
		context = c;
		// A null small-resources list keeps the empty default list.
		if (resources_small != null)
			resourcesSmall = resources_small;

		if (_viewList == null)
			_viewList = new ArrayList<FileTouchImageView>();
		else
			_viewList.clear();

		// Views are created eagerly, one per path and in list order, with the is_small flag false.
		for (int i = 0; i < resources.size(); i++) {
			FileTouchImageView iv = new FileTouchImageView(mContext);
			iv.setUrl(mResources.get(i), false);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			_viewList.add(iv);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		((GalleryViewPager) container).mCurrentView = ((FileTouchImageView) object).getImageView();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		// Each position always gets its one cached view, inserted at child index 0.
		collection.addView(_viewList.get(position), 0);
		return _viewList.get(position);
	}

}
