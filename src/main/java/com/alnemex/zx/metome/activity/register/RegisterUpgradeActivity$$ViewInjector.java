/*
 * Binds the views of RegisterUpgradeActivity for ButterKnife. inject looks up each view by
 * resource id in the given source, casts it to the type of the matching activity field and stores
 * it there. It also attaches click handlers that all forward to the activity's single onCilck
 * method. reset nulls every field that inject assigned, so inject must run before the fields are
 * used. Each lookup is required, so a layout that lacks one of these ids makes the whole injection
 * fail rather than leaving a field null.
 */
package com.alnemex.zx.metome.activity.register;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class RegisterUpgradeActivity$$ViewInjector {
  /**
   * The finder hides how views are found in source, so one method serves whatever kind of source
   * is passed. target is final because the anonymous listeners below capture it. Each view is
   * looked up on its own, so no step depends on an earlier one.
   */
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.register.RegisterUpgradeActivity target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is missing from the
    // layout, where it names the field and method that needed it. The cast on the next line throws
    // ClassCastException if the layout has a different widget type under this id.
    view = finder.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onCilck'");
    target.tvJump = (TextView) view;
    // The debouncing listener drops clicks that arrive before an earlier accepted click has been
    // handled, so a double tap reaches onCilck once. The clicked view is passed through, and
    // onCilck tells the six clickable views apart by their id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCilck(p0);
        }
      });
    // Views without a click binding, such as this container, are only stored. The same view
    // variable is reused for every lookup, so a listener has to be attached before the next
    // assignment overwrites it.
    view = finder.findRequiredView(source, R.id.ll_box_jump, "field 'llBoxJump'");
    target.llBoxJump = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_register_header, "field 'ivRegisterHeader' and method 'onCilck'");
    target.ivRegisterHeader = (com.alnemex.zx.metome.view.PhotoView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'ivGender'");
    target.ivGender = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_gender_arrow, "field 'ivGenderArrow'");
    target.ivGenderArrow = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_register_gender, "field 'tvRegisterGender'");
    target.tvRegisterGender = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_gender_box, "field 'rlGenderBox' and method 'onCilck'");
    target.rlGenderBox = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_birthday, "field 'ivBirthday'");
    target.ivBirthday = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_birthday_arrow, "field 'ivBirthdayArrow'");
    target.ivBirthdayArrow = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_register_birthday, "field 'tvRegisterBirthday'");
    target.tvRegisterBirthday = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_birthday_box, "field 'rlBirthdayBox' and method 'onCilck'");
    target.rlBirthdayBox = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register_upgrade_finish, "field 'btnRegisterUpgradeFinish' and method 'onCilck'");
    target.btnRegisterUpgradeFinish = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_like_arrow, "field 'ivLikeArrow'");
    target.ivLikeArrow = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_register_like, "field 'tvRegisterLike'");
    target.tvRegisterLike = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_like_box, "field 'rlLikeBox' and method 'onCilck'");
    target.rlLikeBox = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_box_center, "field 'llBoxCenter'");
    target.llBoxCenter = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_tips_one, "field 'tvTipsOne'");
    target.tvTipsOne = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_add_default, "field 'ivAddDefault'");
    target.ivAddDefault = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_add_default, "field 'tvAddDefault'");
    target.tvAddDefault = (android.widget.TextView) view;
  }

  /**
   * Clears the same 23 fields that inject set, so the activity no longer holds the views. The
   * listeners stay attached to the views themselves, and calling inject again rebinds everything.
   */
  public static void reset(com.alnemex.zx.metome.activity.register.RegisterUpgradeActivity target) {
    target.tvJump = null;
    target.llBoxJump = null;
    target.ivRegisterHeader = null;
    target.ivGender = null;
    target.tvGender = null;
    target.ivGenderArrow = null;
    target.tvRegisterGender = null;
    target.rlGenderBox = null;
    target.ivBirthday = null;
    target.tvBirthday = null;
    target.ivBirthdayArrow = null;
    target.tvRegisterBirthday = null;
    target.rlBirthdayBox = null;
    target.btnRegisterUpgradeFinish = null;
    target.ivLike = null;
    target.tvLike = null;
    target.ivLikeArrow = null;
    target.tvRegisterLike = null;
    target.rlLikeBox = null;
    target.llBoxCenter = null;
    target.tvTipsOne = null;
    target.ivAddDefault = null;
    target.tvAddDefault = null;
  }
}
