/*
 * Finds the required title bar view in a layout source and stores it in an ActivitiesListActivity,
 * where findRequiredView fails if the id is absent; reset clears the field again.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class ActivitiesListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivitiesListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
  }

  public static void reset(ActivitiesListActivity target) {
    target.titleView = null;
  }
}
