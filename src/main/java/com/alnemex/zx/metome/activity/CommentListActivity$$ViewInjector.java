/*
 * Finds the title bar and the root view in a layout source and stores them in a
 * CommentListActivity, keeping the root as a plain View; reset nulls both fields.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class CommentListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
  }

  public static void reset(CommentListActivity target) {
    target.titleView = null;
    target.mRoot = null;
  }
}
