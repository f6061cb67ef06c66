/*
 * Binds each view of a square content row to its field on a SquareContentViewHolder, wires its
 * clicks, and clears those fields again. The holder's constructor calls ButterKnife.inject(this,
 * itemView), which reaches inject here. inject looks up every id in the source with
 * findRequiredView, casts the result to the field's type and stores it. Five of the views also get
 * a debouncing listener that forwards to the holder's single onClick(View), which tells them apart
 * by view id. reset nulls the same fields so the holder no longer points at its views.
 */
package com.alnemex.zx.metome.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.StatisticsView;

public class SquareRecycleAdapter$SquareContentViewHolder$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView fails with an error naming the quoted field or
   * method when an id is absent from source, so each id here must exist in the row's layout. The
   * casts also require each view in the layout to be of the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.adapter.SquareRecycleAdapter.SquareContentViewHolder target, Object source) {
    // One local is reused for every lookup. Each listener captures target, not view, so reusing
    // the local does not change which holder a click reaches.
    View view;
    view = finder.findRequiredView(source, R.id.square_time_head_container, "field 'squareTimeHeadContainer'");
    target.squareTimeHeadContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ugc_user_avatar, "field 'squareUgcUserAvatar' and method 'onClick'");
    target.squareUgcUserAvatar = (PhotoView) view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes right after an accepted
    // one, until it re-enables itself, so a quick double tap on the avatar reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'squareUgcUserNickname'");
    target.squareUgcUserNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ugc_time, "field 'squareUgcTime'");
    target.squareUgcTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onClick'");
    target.tvAttention = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.square_ifeeling_lable_container, "field 'squareIfeelingLableContainer'");
    target.squareIfeelingLableContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ifeel_text, "field 'squareUgcIfeelingTitle'");
    target.squareUgcIfeelingTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ifeel_like_text, "field 'squareUgcItemFavour' and method 'onClick'");
    target.squareUgcItemFavour = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_item_hot, "field 'squareItemHot'");
    target.squareItemHot = (TextView) view;
    view = finder.findRequiredView(source, R.id.sv_square, "field 'svSquare'");
    target.svSquare = (StatisticsView) view;
    view = finder.findRequiredView(source, R.id.pad, "field 'pad'");
    // pad and divider are stored as plain View with no cast, so any view type in the layout is
    // accepted for them.
    target.pad = view;
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.square_ugc_content_container, "field 'squareUgcContentContainer'");
    target.squareUgcContentContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_square_ugc_content, "field 'squareUgcContent'");
    target.squareUgcContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.square_view_photo_container, "field 'squareViewPhotoContainer'");
    target.squareViewPhotoContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pv_ugc_photo, "field 'squareUgcPhoto'");
    target.squareUgcPhoto = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.bottom_lables_layout, "field 'squarePlayingContainer'");
    target.squarePlayingContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_playing_state, "field 'squarePlayingState'");
    target.squarePlayingState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_playing_current_title, "field 'squarePlayingCurrentTitle'");
    target.squarePlayingCurrentTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.square_music_item_container, "field 'squareMusicItemContainer' and method 'onClick'");
    target.squareMusicItemContainer = (RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.music_photo, "field 'squareMusicPhoto'");
    target.squareMusicPhoto = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.tv_ugc_music_name, "field 'squareUgcMusicName'");
    target.squareUgcMusicName = (TextView) view;
    // The row body gets a click listener but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ugc_square_item_body, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Nulls exactly the 22 fields that inject assigned. The click listeners set in inject stay on
   * the views and still hold target.
   */
  public static void reset(com.alnemex.zx.metome.adapter.SquareRecycleAdapter.SquareContentViewHolder target) {
    target.squareTimeHeadContainer = null;
    target.squareUgcUserAvatar = null;
    target.squareUgcUserNickname = null;
    target.squareUgcTime = null;
    target.tvAttention = null;
    target.squareIfeelingLableContainer = null;
    target.squareUgcIfeelingTitle = null;
    target.squareUgcItemFavour = null;
    target.squareItemHot = null;
    target.svSquare = null;
    target.pad = null;
    target.divider = null;
    target.squareUgcContentContainer = null;
    target.squareUgcContent = null;
    target.squareViewPhotoContainer = null;
    target.squareUgcPhoto = null;
    target.squarePlayingContainer = null;
    target.squarePlayingState = null;
    target.squarePlayingCurrentTitle = null;
    target.squareMusicItemContainer = null;
    target.squareMusicPhoto = null;
    target.squareUgcMusicName = null;
  }
}
