/*
 * Finds the friend button, group button and pager of FAGContactsActivity in the given source and
 * stores them in its fields. Each button click goes through a debouncing listener to the
 * activity's matching handler. reset nulls the same three fields.
 */
package com.alnemex.zx.metome.activity.classification.share;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

public class FAGContactsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FAGContactsActivity target, Object source) {
    View view;
    // The text passed with each lookup names the field and method that need this view, so a
    // missing view is reported against them.
    view = finder.findRequiredView(source, R.id.friendBtn, "field 'friendBtn' and method 'onFriendBtn'");
    target.friendBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFriendBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.groupBtn, "field 'groupBtn' and method 'onGroupBtn'");
    target.groupBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onGroupBtn();
        }
      });
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
  }

  public static void reset(FAGContactsActivity target) {
    target.friendBtn = null;
    target.groupBtn = null;
    target.viewPager = null;
  }
}
