package com.alnemex.zx.metome.view.previewpic;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 这是查看大图的适配器
 */
public class PhotoViewPagerAdapter extends PagerAdapter {

    private ArrayList<String> mPreviewImgPaths = new ArrayList<>();
    private Context context;

    public PhotoViewPagerAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        // Replaces the empty default list; a null list is allowed, since getCount then returns 0.
        mPreviewImgPaths = data;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoPreview photoPreview = new PhotoPreview(context);
        container.addView(photoPreview);
        String icon = "file://" + mPreviewImgPaths.get(position);
        photoPreview.loadImage(icon);
        return photoPreview;
    }

    @Override
    public int getCount() {
        return mPreviewImgPaths == null ? 0 : mPreviewImgPaths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself serves as the key object that instantiateItem returns.
        return view == object;
    }
}
