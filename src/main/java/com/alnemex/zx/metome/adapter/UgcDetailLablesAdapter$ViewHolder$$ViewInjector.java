/*
 * Binds the six view fields of a timeline label row holder to the views found by id in its
 * inflated row, casting each to its field type, and sets them all back to null on reset.
 */
package com.alnemex.zx.metome.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;
import com.vipul.hp_hp.timelineview.TimelineView;

public class UgcDetailLablesAdapter$ViewHolder$$ViewInjector {
  /**
   * The holder's constructor uses timeLineView right after this call, so every field has to be
   * assigned here first; a missing id makes findRequiredView throw with the field text passed to
   * it.
   */
  public static void inject(ButterKnife.Finder finder, final UgcDetailLablesAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_time_line, "field 'timeLineView'");
    target.timeLineView = (TimelineView) view;
    view = finder.findRequiredView(source, R.id.hot_ifeel_text, "field 'hotIfeelText'");
    target.hotIfeelText = (TextView) view;
    view = finder.findRequiredView(source, R.id.hot_ifeel_like_num, "field 'hotIfeelLikeNum'");
    target.hotIfeelLikeNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.hot_ugc_container, "field 'hotUgcContainer'");
    target.hotUgcContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.hot_ugc_user_avatar, "field 'hotUgcUserAvatar'");
    target.hotUgcUserAvatar = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.hot_feeling_content, "field 'hotFeelingContent'");
    target.hotFeelingContent = (TextView) view;
  }

  /**
   * Clears every bound field so the holder keeps no reference to its row views.
   */
  public static void reset(UgcDetailLablesAdapter.ViewHolder target) {
    target.timeLineView = null;
    target.hotIfeelText = null;
    target.hotIfeelLikeNum = null;
    target.hotUgcContainer = null;
    target.hotUgcUserAvatar = null;
    target.hotFeelingContent = null;
  }
}
