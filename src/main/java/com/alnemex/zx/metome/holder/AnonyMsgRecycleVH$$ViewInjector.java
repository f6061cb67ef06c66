/*
 * Binds the views of an AnonyMsgRecycleVH row to its fields and wires two click handlers.
 * ButterKnife.inject(this, view) in the holder's constructor reaches inject, and reset undoes the
 * field binding. inject looks up each id in source, casts it to the field's type and stores it, so
 * the layout must contain every listed id with a matching view class. reset only clears the
 * fields, and the click listeners set by inject stay on their views.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

public class AnonyMsgRecycleVH$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.holder.AnonyMsgRecycleVH target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when source lacks the id, so a layout
    // missing any of these views stops injection at that point.
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar'");
    target.civAvatar = (com.alnemex.zx.metome.view.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dateTime, "field 'tvDateTime'");
    target.tvDateTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_receivedText, "field 'tvReceivedText'");
    target.tvReceivedText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_receivedText, "field 'rlReceivedText'");
    target.rlReceivedText = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_receivedImage, "field 'ivReceivedImage'");
    target.ivReceivedImage = (com.alvotor.ui.MaskImageView) view;
    view = finder.findRequiredView(source, R.id.rl_receivedImage, "field 'rlReceivedImage' and method 'onClickImage'");
    target.rlReceivedImage = (android.widget.RelativeLayout) view;
    // Taps on the image container go through a debouncing listener, which drops a repeat tap that
    // arrives before the previous one has been handled, and then call onClickImage on the holder.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickImage();
        }
      });
    view = finder.findRequiredView(source, R.id.prv_receivedAudio, "field 'prvReceivedAudio'");
    target.prvReceivedAudio = (com.mitalio.zhuoxinim.views.PlayRecordView) view;
    view = finder.findRequiredView(source, R.id.received_duration, "field 'receivedDuration'");
    target.receivedDuration = (android.widget.TextView) view;
    // The audio layout is wired the same way as the image container, routing its taps to
    // onClickAudio.
    view = finder.findRequiredView(source, R.id.ll_receivedAudio, "field 'llReceivedAudio' and method 'onClickAudio'");
    target.llReceivedAudio = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickAudio();
        }
      });
  }

  public static void reset(com.alnemex.zx.metome.holder.AnonyMsgRecycleVH target) {
    target.civAvatar = null;
    target.tvName = null;
    target.tvDateTime = null;
    target.tvReceivedText = null;
    target.rlReceivedText = null;
    target.ivReceivedImage = null;
    target.rlReceivedImage = null;
    target.prvReceivedAudio = null;
    target.receivedDuration = null;
    target.llReceivedAudio = null;
  }
}
