/*
 * Binds SettingsActivity's title bar from a source by id and forwards clicks from the logout,
 * change-password, about-us and clear-cache views to the activity's onClick. Every lookup is
 * required, so a missing id makes inject fail with an error naming the field or method.
 */
package com.alnemex.zx.metome.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 * Binding covers titleView and the four click targets.
 */
public class SettingsActivity$$ViewInjector {
  /**
   * The target is final because each anonymous listener captures it; a debounced click calls
   * target.onClick, and rapid repeat taps are dropped.
   */
  public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.ll_logout_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.change_passwords_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_about_us, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_clear_cache, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only titleView is nulled; the four click listeners stay on their views.
   */
  public static void reset(SettingsActivity target) {
    target.titleView = null;
  }
}
