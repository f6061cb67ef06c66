/*
 * Assigns WheelDialog's cancel and confirm TextViews and its WheelView from the source for
 * ButterKnife, casting each required lookup into its field.
 */
package com.alnemex.zx.metome.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.WheelView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class WheelDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, WheelDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = (TextView) view;
    view = finder.findRequiredView(source, R.id.wheel, "field 'wheel'");
    target.wheel = (WheelView) view;
  }

  /**
   * Triggered by ButterKnife.reset in WheelDialog.getInstance; the fields stay null until
   * initWheel injects again.
   */
  public static void reset(WheelDialog target) {
    target.tvCancel = null;
    target.tvConfirm = null;
    target.wheel = null;
  }
}
