/*
 * Binds the report screen's title bar, text input box and content container into the activity's
 * fields, and clears them again. Each lookup is required, so a layout lacking one of these ids
 * fails at injection.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

/**
 * Field injector for com.alnemex.zx.metome.activity.ugc.ReportActivity
 */
public class ReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.alnemex.zx.metome.activity.ugc.ReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (com.alnemex.zx.metome.view.TitleBarView) view;
    view = finder.findRequiredView(source, R.id.input_box, "field 'inputBox'");
    target.inputBox = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mainContent'");
    target.mainContent = view;
  }

  /**
   * Nulls the three bound fields so the activity no longer holds its views.
   */
  public static void reset(com.alnemex.zx.metome.activity.ugc.ReportActivity target) {
    target.titleView = null;
    target.inputBox = null;
    target.mainContent = null;
  }
}
