/*
 * Finds the title bar and the follow list view in a layout source and stores them in an
 * AttentionActivity. findRequiredView fails if either id is absent, and reset nulls both fields.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class AttentionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AttentionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.srv_list_follow, "field 'srvListFollow'");
    target.srvListFollow = (SuperRecyclerView) view;
  }

  public static void reset(AttentionActivity target) {
    target.titleView = null;
    target.srvListFollow = null;
  }
}
