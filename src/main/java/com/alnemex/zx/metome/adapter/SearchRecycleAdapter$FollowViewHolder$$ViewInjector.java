/*
 * Binds the three view fields of a search result row holder to the views found by id in its
 * inflated row, and sets them back to null on reset.
 */
package com.alnemex.zx.metome.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;

public class SearchRecycleAdapter$FollowViewHolder$$ViewInjector {
  /**
   * Each lookup passes the view id and a text naming the field, which ButterKnife puts in the
   * error it throws when the view is missing; the found view is then cast to the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final SearchRecycleAdapter.FollowViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pv_avatar, "field 'pvAvatar'");
    target.pvAvatar = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_is_follow, "field 'btnIsFollow'");
    target.btnIsFollow = (TextView) view;
  }

  /**
   * Clears every bound field so the holder keeps no reference to its row views.
   */
  public static void reset(SearchRecycleAdapter.FollowViewHolder target) {
    target.pvAvatar = null;
    target.tvNickname = null;
    target.btnIsFollow = null;
  }
}
