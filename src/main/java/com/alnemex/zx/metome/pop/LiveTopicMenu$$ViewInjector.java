/*
 * Binds LiveTopicMenu's annotated fields to the views found by id in the given source, and sends
 * clicks on the unfollow, remove, close and cancel views to target.onClick through
 * DebouncingOnClickListener, which drops repeat clicks that arrive in quick succession. reset
 * clears the bound fields again.
 */
package com.alnemex.zx.metome.pop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

public class LiveTopicMenu$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.pop.LiveTopicMenu target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the text names the field or method in that
    // error.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.unfollow, "field 'unfollowView' and method 'onClick'");
    target.unfollowView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.unfollow_divider, "field 'unfollowDivider'");
    target.unfollowDivider = view;
    view = finder.findRequiredView(source, R.id.remove_divider, "field 'removeDivider'");
    target.removeDivider = view;
    view = finder.findRequiredView(source, R.id.remove, "field 'removeView' and method 'onClick'");
    target.removeView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.remove_text, "field 'removeText'");
    target.removeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.close_divider, "field 'closeDivider'");
    target.closeDivider = view;
    view = finder.findRequiredView(source, R.id.close, "field 'closeView' and method 'onClick'");
    target.closeView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Cancel is bound only for clicks and has no field, which is why reset leaves it out.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views themselves.
   */
  public static void reset(com.alnemex.zx.metome.pop.LiveTopicMenu target) {
    target.titleView = null;
    target.unfollowView = null;
    target.unfollowDivider = null;
    target.removeDivider = null;
    target.removeView = null;
    target.removeText = null;
    target.closeDivider = null;
    target.closeView = null;
  }
}
