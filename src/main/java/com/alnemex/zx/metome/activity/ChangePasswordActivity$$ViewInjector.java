/*
 * Finds six views of a ChangePasswordActivity in a layout source and attaches click handlers: the
 * confirm box calls confirm, and the two eye icons call eyeOldCode and eyeNewCode. Every view is
 * required, so a missing id fails through findRequiredView. reset nulls the fields.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_confirm_btn, "field 'llConfirmBtn' and method 'confirm'");
    target.llConfirmBtn = (LinearLayout) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on confirm runs
    // confirm once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.image_old, "field 'imageOld' and method 'eyeOldCode'");
    target.imageOld = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.eyeOldCode();
        }
      });
    view = finder.findRequiredView(source, R.id.image_new, "field 'imageNew' and method 'eyeNewCode'");
    target.imageNew = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.eyeNewCode();
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners set in inject stay on the views.
   */
  public static void reset(ChangePasswordActivity target) {
    target.titleView = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.llConfirmBtn = null;
    target.imageOld = null;
    target.imageNew = null;
  }
}
