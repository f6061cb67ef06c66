/*
 * Binds the head row's view pager and page indicator to their fields on a SquareHeadViewHolder and
 * clears them in reset; no click listeners are set here, and findRequiredView fails if either id
 * is absent from the source.
 */
package com.alnemex.zx.metome.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.indicator.CirclePageIndicator;

public class SquareRecycleAdapter$SquareHeadViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.adapter.SquareRecycleAdapter.SquareHeadViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ugc_view_pager, "field 'squareViewPaper'");
    target.squareViewPaper = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.paper_indicator, "field 'squarePaperIndicator'");
    target.squarePaperIndicator = (CirclePageIndicator) view;
  }
  public static void reset(com.alnemex.zx.metome.adapter.SquareRecycleAdapter.SquareHeadViewHolder target) {
    target.squareViewPaper = null;
    target.squarePaperIndicator = null;
  }
}
