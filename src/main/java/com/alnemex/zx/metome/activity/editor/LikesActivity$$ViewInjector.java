/*
 * Binds the interest list screen's title bar, recycler view and confirm text to LikesActivity
 * fields. Taps on the confirm text go to its confirm method, debounced against rapid repeats. Each
 * lookup is required, so a layout missing one of these ids fails at inject; reset clears the three
 * fields only.
 */
package com.alnemex.zx.metome.activity.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class LikesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LikesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.confirm();
        }
      });
  }

  public static void reset(LikesActivity target) {
    target.titleView = null;
    target.recyclerView = null;
    target.tvConfirm = null;
  }
}
