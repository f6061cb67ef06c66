/*
 * Binds AboutUsActivity's views from a source by id: inject stores four views into the activity's
 * fields and routes clicks from three rows to its onClick, and reset clears those four fields
 * again. Every lookup is required, so a layout lacking any of these ids makes inject fail with an
 * error naming the field or method.
 */
package com.alnemex.zx.metome.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class AboutUsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutUsActivity target, Object source) {
    View view;
    // The description string only labels the error raised when the id is absent; the cast that
    // follows throws if the view has another type.
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName'");
    target.tvAppName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_up_version, "field 'tvUpVersion'");
    target.tvUpVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_up_version, "method 'onClick'");
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still pending, so
    // rapid taps reach onClick once; all three rows share one target method, which tells them
    // apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_give_praise, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the field bindings are cleared; the listeners attached in inject stay on their views.
   */
  public static void reset(AboutUsActivity target) {
    target.titleView = null;
    target.tvAppName = null;
    target.tvVersion = null;
    target.tvUpVersion = null;
  }
}
