package com.alnemex.zx.metome.adapter.spanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over ready-made page views (the square banner). The views are only added and removed,
 * never recreated, so each one is the key of its own page.
 */
public class SpannerPaperViewAdapter extends PagerAdapter {

    private ArrayList<View> mViews;

    public SpannerPaperViewAdapter(ArrayList<View> views) {
        mViews = (views != null) ? views : new ArrayList<View>();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A page view rebuilt into a new adapter may still hang on the old pager.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
