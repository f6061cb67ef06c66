/*
 * Header card holder: a ViewPager fed by the given HomePageHeaderAdapter, with a
 * CirclePageIndicator bound to it. When the user lands on the last page of an adapter with more
 * than one page, the pager snaps back one page, a UMengUtils click event is recorded and
 * ActivitiesListActivity is started. setLayout sizes the pager from the available width.
 */
package com.alnemex.zx.metome.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.ActivitiesListActivity;
import com.alnemex.zx.metome.adapter.spanner.HomePageHeaderAdapter;
import com.alnemex.zx.metome.utils.UMengUtils;
import com.alnemex.zx.metome.view.indicator.CirclePageIndicator;

public class VHHomeHeaderCell extends VHHomeBase {

    private ViewPager mPager;
    private CirclePageIndicator mIndicator;

    public VHHomeHeaderCell(final View v, Object anchor, HomePageHeaderAdapter adapter) {
        super(v, anchor);

        try {
            mPager = (ViewPager) v.findViewById(R.id.pager);
            mPager.setAdapter(adapter);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    HomePageHeaderAdapter adapter = (HomePageHeaderAdapter)mPager.getAdapter();
                    // reaching the last page steps back one page and opens the activity list
                    if(adapter.getCount() > 1 && adapter.getCount() - 1 == position) {
                        // The jump is not animated; it fires onPageSelected again for position 2,
                        // which is no longer the last page, so the branch does not loop.
                        mPager.setCurrentItem(adapter.getCount() - 2, false);
                        UMengUtils.clickOnEventType(v.getContext(), "5", UMengUtils.activity_list);
                        ActivitiesListActivity.APIs.start(mPager.getContext());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (ClassCastException e) {
            mPager = null;
        }

        try {
            mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
            // The indicator is bound only when the pager was found and is a ViewPager.
            if(mPager != null) {
                mIndicator.setViewPager(mPager);
                mIndicator.setExtraNumber(0);
            }
        } catch (ClassCastException e) {
            mIndicator = null;
        }
    }

    public void setLayout(int width) {
        if(mPager != null) {
            ViewGroup.LayoutParams lps = mPager.getLayoutParams();
            lps.width = width;
            int h = (int)(width * 0.618f + 0.5f);
            // Adds the indicator's measured height, which is 0 if it has not been measured yet:
            // width 720 gives 445 plus that height.
            h = h + mIndicator.getMeasuredHeight();
            lps.height = h;
            mPager.requestLayout();
        }
    }
}
