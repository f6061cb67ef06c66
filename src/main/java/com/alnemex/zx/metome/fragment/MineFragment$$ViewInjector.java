/*
 * Binds MineFragment's views and click handling. inject looks up each required view by id in
 * source and stores it in the matching field of target. For the clickable ids it also installs a
 * listener that passes the clicked view to target.OnClick. reset undoes the field half by nulling
 * those fields. ButterKnife.inject in MineFragment triggers inject and ButterKnife.reset in
 * onDestroyView triggers reset, so the fields are only non-null between those two calls.
 */
package com.alnemex.zx.metome.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.TitleBarView;

public class MineFragment$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from source, and its text argument names the field
   * or method for that error message. A layout missing any of these twelve ids therefore fails
   * here at inject rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final MineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_id, "field 'userId'");
    target.userId = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'user_avatar'");
    target.user_avatar = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.ll_box_privateletter, "field 'llBoxPrivateletter' and method 'OnClick'");
    target.llBoxPrivateletter = (LinearLayout) view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap opens one screen, not two. All six listeners route to the same OnClick,
    // which branches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_box_attentionr, "field 'llBoxAttentionr' and method 'OnClick'");
    target.llBoxAttentionr = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_box_fans, "field 'llBoxFans' and method 'OnClick'");
    target.llBoxFans = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'OnClick'");
    target.tvEdit = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.tv_follow_number, "field 'tvFollowNumber'");
    target.tvFollowNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fans_number, "field 'tvFansNumber'");
    target.tvFansNumber = (TextView) view;
    // setting_btn and user_info_btn are bound only for clicks and have no field, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.setting_btn, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_btn, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Only the ten fields are nulled; the click listeners stay on the views, which are dropped along
   * with the view hierarchy at this point.
   */
  public static void reset(MineFragment target) {
    target.userName = null;
    target.userId = null;
    target.user_avatar = null;
    target.llBoxPrivateletter = null;
    target.llBoxAttentionr = null;
    target.llBoxFans = null;
    target.tvEdit = null;
    target.titleView = null;
    target.tvFollowNumber = null;
    target.tvFansNumber = null;
  }
}
