/*
 * Binds the two views of the fans screen from their layout ids into the activity's fields, and
 * clears them again in reset; inject needs the layout to be in place first.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class FansActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails with the quoted field description.
   */
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.FansActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.srv_list_fans, "field 'srvListFans'");
    target.srvListFans = (SuperRecyclerView) view;
  }

  public static void reset(com.alnemex.zx.metome.activity.FansActivity target) {
    target.titleView = null;
    target.srvListFans = null;
  }
}
