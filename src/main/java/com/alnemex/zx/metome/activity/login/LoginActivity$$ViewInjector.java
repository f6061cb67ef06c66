/*
 * Binds LoginActivity's title bar, both input fields and the login button from the source. It also
 * routes clicks on the login, forgot-password and three social-login buttons to onViewCilck. Each
 * listener is a DebouncingOnClickListener, so a rapid repeat tap is dropped rather than handled
 * twice. reset clears only the four fields and leaves the click listeners attached to their views.
 */
package com.alnemex.zx.metome.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.input_username, "field 'inputUsername'");
    target.inputUsername = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = (EditText) view;
    // The login button is both stored in a field and given a listener; the other four ids below
    // are looked up only to attach listeners.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewCilck'");
    target.btnLogin = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_forget_pwd, "method 'onViewCilck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login_qq, "method 'onViewCilck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login_sian_weibo, "method 'onViewCilck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login_weixin, "method 'onViewCilck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewCilck(p0);
        }
      });
  }

  public static void reset(LoginActivity target) {
    target.titleView = null;
    target.inputUsername = null;
    target.inputPassword = null;
    target.btnLogin = null;
  }
}
