/*
 * Binds HomeFragment's tab strip and view pager by resource id from the given source.
 * findRequiredView fails if either view is missing. reset sets both fields back to null so the
 * fragment stops holding destroyed views.
 */
package com.alnemex.zx.metome.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.alnemex.zx.metome.R;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.fragment.HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTab'");
    target.mTab = (PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(com.alnemex.zx.metome.fragment.HomeFragment target) {
    target.mTab = null;
    target.mViewPager = null;
  }
}
