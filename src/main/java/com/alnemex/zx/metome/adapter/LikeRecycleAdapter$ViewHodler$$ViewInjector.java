/*
 * Binds the like row holder's text, checkbox and row-container fields to the views found by id in
 * the given source, and clears them again. Each field stays null until inject runs.
 */
package com.alnemex.zx.metome.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class LikeRecycleAdapter$ViewHodler$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LikeRecycleAdapter.ViewHodler target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = (TextView) view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.ll_box, "field 'box'");
    target.box = (LinearLayout) view;
  }

  /**
   * Nulls the three fields that inject filled.
   */
  public static void reset(LikeRecycleAdapter.ViewHodler target) {
    target.tvLike = null;
    target.checkbox = null;
    target.box = null;
  }
}
