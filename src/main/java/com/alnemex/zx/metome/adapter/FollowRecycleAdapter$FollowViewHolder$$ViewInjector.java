/*
 * Binds the follow row holder's avatar, nickname and follow-button fields to the views with
 * matching ids in the given source, and clears them again. Each field stays null until inject
 * runs.
 */
package com.alnemex.zx.metome.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;

public class FollowRecycleAdapter$FollowViewHolder$$ViewInjector {
  /**
   * findRequiredView looks each id up in source, and the message names the field it fills.
   */
  public static void inject(ButterKnife.Finder finder, final FollowRecycleAdapter.FollowViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pv_avatar, "field 'pvAvatar'");
    target.pvAvatar = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_is_follow, "field 'btnIsFollow'");
    target.btnIsFollow = (TextView) view;
  }

  /**
   * Sets to null each field that inject filled, so the holder drops its references to those views.
   */
  public static void reset(FollowRecycleAdapter.FollowViewHolder target) {
    target.pvAvatar = null;
    target.tvNickname = null;
    target.btnIsFollow = null;
  }
}
