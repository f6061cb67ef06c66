/*
 * Wires CreateLiveTopicActivity's views. inject looks up each required view by id, casts it and
 * stores it in the matching field. It attaches debounced click listeners that forward start_view
 * clicks to startSendPic and add_cover_btn clicks to onClick. reset nulls the eight stored fields.
 * The add-cover button has no field, so there is nothing to clear for it.
 */
package com.alnemex.zx.metome.activity.live;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class CreateLiveTopicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.live.CreateLiveTopicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.topic_title_ib, "field 'topicTitleIB'");
    target.topicTitleIB = (EditText) view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = (ImageView) view;
    // start_view is both stored in a field and given a click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.start_view, "field 'startView' and method 'startSendPic'");
    target.startView = (TextView) view;
    // ButterKnife's debouncing listener calls doClick, which passes the clicked view straight to
    // the activity method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.startSendPic(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.barrage_start_view, "field 'barrageStartView'");
    target.barrageStartView = (TextView) view;
    view = finder.findRequiredView(source, R.id.barrage_box, "field 'barrageBox'");
    target.barrageBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.barrage_layout, "field 'barrageLayout'");
    target.barrageLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_layout, "field 'addLayout'");
    target.addLayout = (RelativeLayout) view;
    // Only a click listener is attached here; the view is not kept anywhere.
    view = finder.findRequiredView(source, R.id.add_cover_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners set in inject remain on their views.
   */
  public static void reset(com.alnemex.zx.metome.activity.live.CreateLiveTopicActivity target) {
    target.titleView = null;
    target.topicTitleIB = null;
    target.imageView = null;
    target.startView = null;
    target.barrageStartView = null;
    target.barrageBox = null;
    target.barrageLayout = null;
    target.addLayout = null;
  }
}
