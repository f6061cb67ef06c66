/*
 * Binds the personal-center layout's views to PersonalCenterActivity's fields and sends clicks on
 * the head photo, modify icon, follow count and fan count to the activity's onViewCilck; reset
 * clears the same fields. inject has to run after the layout is in place, because each lookup is
 * required and the finder fails when an id is missing. The quoted text in each lookup names the
 * field and method for that failure message.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.TitleBarView;

public class PersonalCenterActivity$$ViewInjector {
  /**
   * Finds each view in source by id, casts it to the field's type and stores it on target. The
   * local view is reused for every lookup, so each listener set right after a lookup belongs to
   * the view just found.
   */
  public static void inject(ButterKnife.Finder finder, final PersonalCenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pv_head, "field 'photoView' and method 'onViewCilck'");
    target.photoView = (PhotoView) view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls onViewCilck once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvUserNickname'");
    target.tvUserNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_user_me_number, "field 'tvUserMeNumber'");
    target.tvUserMeNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'ivGender'");
    target.ivGender = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_modify, "field 'ivModify' and method 'onViewCilck'");
    target.ivModify = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewCilck'");
    target.tvFollow = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onViewCilck'");
    target.tvFans = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewCilck(p0);
        }
      });
    // The root is kept as a plain View. The activity passes it to VCFollowable, which looks for
    // the follow button inside it.
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mRootView = view;
  }

  /**
   * Nulls every field that inject set, mRootView included, so the activity no longer holds the
   * views. The click listeners attached to the views are not removed here.
   */
  public static void reset(PersonalCenterActivity target) {
    target.photoView = null;
    target.titleView = null;
    target.tvUserNickname = null;
    target.tvUserMeNumber = null;
    target.ivGender = null;
    target.ivModify = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.mRootView = null;
  }
}
