/*
 * Binds the label list and title bar of the labels screen into the activity's fields, failing if
 * either id is missing from the layout, and nulls both fields again on reset.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

/**
 * Field injector for com.alnemex.zx.metome.activity.ugc.UgcLabelsActivity
 */
public class UgcLabelsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.alnemex.zx.metome.activity.ugc.UgcLabelsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srv_list_ugc_lables, "field 'srvListUgcLables'");
    target.srvListUgcLables = (com.malinskiy.superrecyclerview.SuperRecyclerView) view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (com.alnemex.zx.metome.view.TitleBarView) view;
  }

  /**
   * Releases the two view references held by the activity.
   */
  public static void reset(com.alnemex.zx.metome.activity.ugc.UgcLabelsActivity target) {
    target.srvListUgcLables = null;
    target.titleView = null;
  }
}
