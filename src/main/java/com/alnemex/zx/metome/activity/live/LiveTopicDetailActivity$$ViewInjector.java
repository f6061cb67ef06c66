/*
 * Looks up views by resource id in a source and hands them to a LiveTopicDetailActivity. inject
 * stores the list, root and share-frame views in the activity's fields. It also attaches a click
 * listener to ten controls, and each listener passes the clicked view to target.onViewClick. reset
 * clears the three stored fields.
 */
package com.alnemex.zx.metome.activity.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;

public class LiveTopicDetailActivity$$ViewInjector {
  /**
   * Every id is looked up with findRequiredView, so the layout given as source must contain all
   * thirteen ids. The string argument only names the field or method in the message produced when
   * a view is absent. The one view variable is reused for each lookup, so the order of the steps
   * does not matter.
   */
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.live.LiveTopicDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (SuperRecyclerView)view;
    view = finder.findRequiredView(source, R.id.live_topic_detial_root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.live_share_frame, "field 'mShareFrame'");
    target.mShareFrame = view;
    view = finder.findRequiredView(source, R.id.btn_open_toolbar, "method 'onViewClick'");
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // fast double tap reaches onViewClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the clicked view, and onViewClick tells the ten controls apart by its id.
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_open_emotion_bar, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ifeel, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.close_topic, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send_image, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.select_emotion, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.camera, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ifeel_user, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Only the three view fields are cleared; the click listeners that inject set stay on their
   * views.
   */
  public static void reset(com.alnemex.zx.metome.activity.live.LiveTopicDetailActivity target) {
    target.listView = null;
    target.rootView = null;
    target.mShareFrame = null;
  }
}
