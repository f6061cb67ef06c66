/*
 * Binds GuidePagesActivity's pager field to the view with id guide_view_pager when inject runs,
 * and clears it again in reset.
 */
package com.alnemex.zx.metome.activity.login;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class GuidePagesActivity$$ViewInjector {
  /**
   * findRequiredView throws if the source has no view with this id, so the layout must already be
   * set.
   */
  public static void inject(ButterKnife.Finder finder, GuidePagesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_view_pager, "field 'guideViewPager'");
    target.guideViewPager = (ViewPager) view;
  }

  public static void reset(GuidePagesActivity target) {
    target.guideViewPager = null;
  }
}
