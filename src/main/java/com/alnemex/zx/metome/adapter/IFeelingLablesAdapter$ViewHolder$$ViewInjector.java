/*
 * Binds twelve view fields of the feeling-label row holder to views found by id in the given
 * source and sets up two click targets. The tip text view is stored as a field and also routed to
 * the holder's onClick. The row root gets only a click route. reset clears the fields.
 */
package com.alnemex.zx.metome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;

public class IFeelingLablesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IFeelingLablesAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup uses findRequiredView; the message names the field or method the view is needed
    // for.
    view = finder.findRequiredView(source, R.id.pv_ifeeling_lable_user_head, "field 'ifeelingLableUserHead'");
    target.ifeelingLableUserHead = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.ifeel_text, "field 'ifeelingLableTitle'");
    target.ifeelingLableTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ifeel_like_text, "field 'ifeelingLableFavour'");
    target.ifeelingLableFavour = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ifeeling_lable_nickname, "field 'ifeelingLableNickname'");
    target.ifeelingLableNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ifeeling_lable_tip, "field 'ifeelingLableTip' and method 'onClick'");
    target.ifeelingLableTip = (TextView) view;
    // DebouncingOnClickListener drops a click that comes right after another, so doClick runs once
    // for a quick double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ifeeling_lable_time, "field 'ifeelingLableTime'");
    target.ifeelingLableTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ifeeling_lable_content, "field 'ifeelingLableContent'");
    target.ifeelingLableContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.pv_ifeeling_lable_photo, "field 'ifeelingLablePhoto'");
    target.ifeelingLablePhoto = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // Kept as a plain View; no cast is needed.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.ifeel_image, "field 'ifeelImage'");
    target.ifeelImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ifeel_root, "field 'ifeelRoot'");
    target.ifeelRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_comment_text, "field 'tvCommentText'");
    target.tvCommentText = (TextView) view;
    // The row root has no field and is looked up only to route its clicks to onClick.
    view = finder.findRequiredView(source, R.id.feeling_lable_root, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the twelve fields are nulled. The two click listeners stay on their views.
   */
  public static void reset(IFeelingLablesAdapter.ViewHolder target) {
    target.ifeelingLableUserHead = null;
    target.ifeelingLableTitle = null;
    target.ifeelingLableFavour = null;
    target.ifeelingLableNickname = null;
    target.ifeelingLableTip = null;
    target.ifeelingLableTime = null;
    target.ifeelingLableContent = null;
    target.ifeelingLablePhoto = null;
    target.divider = null;
    target.ifeelImage = null;
    target.ifeelRoot = null;
    target.tvCommentText = null;
  }
}
