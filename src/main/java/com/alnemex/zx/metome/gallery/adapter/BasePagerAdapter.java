/*
 * Page count follows the path list, and each page's key object is its own view. A subclass's
 * instantiateItem must therefore add the view to the container and return that same view, which
 * destroyItem later removes.
 */
package com.alnemex.zx.metome.gallery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of picture paths; subclasses make the page views in instantiateItem.
 */
public class BasePagerAdapter extends PagerAdapter {

    protected final List<String> mResources;
    protected final Context mContext;
    /**
     * Stays -1 until the pager first calls setPrimaryItem; after that it follows the page in
     * front.
     */
    protected int mCurrentPosition = -1;

    public BasePagerAdapter(Context context, List<String> resources) {
        this.mContext = context;
        this.mResources = resources;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public int getCount() {
        // A null path list gives an empty pager rather than a failure.
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
