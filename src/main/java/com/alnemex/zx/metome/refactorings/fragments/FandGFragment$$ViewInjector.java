/*
 * Binds the fragment's view fields from its inflated layout and wires the two switch buttons to
 * their click handlers, then clears the same fields in reset. inject looks up each required view
 * by id and casts it to the field's type; reset sets all four fields back to null.
 */
package com.alnemex.zx.metome.refactorings.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class FandGFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.refactorings.fragments.FandGFragment target, Object source) {
    View view;
    // The description string names the field and the handler, so a layout without this id fails
    // with a message saying what it was needed for.
    view = finder.findRequiredView(source, R.id.friendBtn, "field 'friendBtn' and method 'onFriendBtn'");
    target.friendBtn = (TextView) view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onFriendBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.groupBtn, "field 'groupBtn' and method 'onGroupBtn'");
    target.groupBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onGroupBtn();
        }
      });
    // The pager gets no listener, so it is cast straight into the field.
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBarView) view;
  }

  /**
   * Called from the fragment's onDestroyView, so it keeps no views once its view hierarchy is
   * gone.
   */
  public static void reset(com.alnemex.zx.metome.refactorings.fragments.FandGFragment target) {
    target.friendBtn = null;
    target.groupBtn = null;
    target.viewPager = null;
    target.titleBar = null;
  }
}
