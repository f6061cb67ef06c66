/*
 * Binds the registration screen's six views into RegisterActivity's fields and routes clicks on
 * the register button to target.onClick; reset sets all six fields back to null.
 */
package com.alnemex.zx.metome.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class RegisterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.register.RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (com.alnemex.zx.metome.view.TitleBarView) view;
    view = finder.findRequiredView(source, R.id.input_nickname, "field 'inputNickname'");
    target.inputNickname = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = (android.widget.EditText) view;
    // This description also names onClick, because the same lookup is used to attach the click
    // handler.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = (android.widget.Button) view;
    // The debouncing listener filters clicks that arrive in quick succession, so a burst of taps
    // reaches onClick once instead of sending repeated register requests.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_register_content, "field 'layoutRegisterContent'");
    target.layoutRegisterContent = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txt_policy, "field 'txtPolicy'");
    target.txtPolicy = (android.widget.TextView) view;
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the button view.
   */
  public static void reset(com.alnemex.zx.metome.activity.register.RegisterActivity target) {
    target.titleView = null;
    target.inputNickname = null;
    target.inputPassword = null;
    target.btnRegister = null;
    target.layoutRegisterContent = null;
    target.txtPolicy = null;
  }
}
