package com.alnemex.zx.metome.adapter.spanner;

import android.view.View;

import com.alnemex.zx.metome.view.viewpager.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over ready-made page views (the square banner).
 */
public class SpannerPaperViewAdapter extends ViewPagerAdapter {

    public SpannerPaperViewAdapter(ArrayList<View> views) {
        // The views are handed to ViewPagerAdapter unchanged.
        super(views);
    }
}
