/*
 * Binds the title bar in PrivateLetterActivity's layout to its titleView field, failing when the
 * id is missing. reset clears that field again.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class PrivateLetterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PrivateLetterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
  }

  public static void reset(PrivateLetterActivity target) {
    target.titleView = null;
  }
}
