/*
 * Binds the password-reset layout's views to a ForgetPwdActivity's fields by resource id and
 * routes clicks on the submit button to the activity's onClick. reset undoes the binding by
 * nulling the same five fields. Every lookup is a required one, so the source must already hold
 * the layout that contains these ids.
 */
package com.alnemex.zx.metome.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class ForgetPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.login.ForgetPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.input_new_password, "field 'inputNewPassword'");
    target.inputNewPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_forget_pwd, "field 'btn_forget_pwd' and method 'onClick'");
    target.btn_forget_pwd = (Button) view;
    // The debounced listener makes rapid repeated taps on the submit button reach onClick only
    // once per debounce window, so one tap does not fire duplicate password requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.input_old_password, "field 'inputOldPassword'");
    target.inputOldPassword = (EditText) view;
    // The old-password frame is bound as a plain View because the activity only toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.old_password_frame, "field 'oldPasswrodFrame'");
    target.oldPasswrodFrame = view;
  }
  /**
   * Nulls every field that inject set, so after reset the activity no longer holds references to
   * this layout's views.
   */
  public static void reset(com.alnemex.zx.metome.activity.login.ForgetPwdActivity target) {
    target.titleView = null;
    target.inputNewPassword = null;
    target.btn_forget_pwd = null;
    target.inputOldPassword = null;
    target.oldPasswrodFrame = null;
  }
}
