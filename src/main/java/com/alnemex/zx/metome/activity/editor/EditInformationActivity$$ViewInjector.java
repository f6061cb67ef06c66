/*
 * Wires the edit-information screen's layout into the activity's fields and hooks up its click
 * handling. inject looks up each id in source through the Finder, casts the view to the field's
 * type and stores it on target. Seven of those views also get a debouncing listener that forwards
 * to target.onClick, which tells them apart by view id. reset sets all eighteen fields back to
 * null, so the fields are only usable between an inject call and the matching reset.
 */
package com.alnemex.zx.metome.activity.editor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.TitleBarView;

public class EditInformationActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error quoting the given description when the id is missing from
   * source, so binding stops at that view instead of leaving a null field behind.
   */
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.editor.EditInformationActivity target, Object source) {
    // Reused as a scratch holder for each lookup, so the same reference can be both stored on
    // target and given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.pv_head, "field 'pvHead'");
    target.pvHead = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.rl_box_head, "field 'rlBoxHead' and method 'onClick'");
    target.rlBoxHead = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // A debouncing listener drops further clicks until its re-enable step, posted to the view,
        // has run, so a fast double tap on a row reaches onClick once.
        @Override
        public void doClick(View p0) {
          // Every listener passes the clicked view itself, which is what lets the single onClick
          // branch on getId().
          target.onClick(p0);
        }
      });
    // Views that need no listener are cast straight from the lookup without going through view.
    target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.rl_box_nickname, "field 'rlBoxNickname' and method 'onClick'");
    target.rlBoxNickname = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tvMeNumber = (TextView) finder.findRequiredView(source, R.id.tv_me_number, "field 'tvMeNumber'");
    // This row and the constellation row are bound but get no listener, so taps on them do nothing
    // through this class.
    view = finder.findRequiredView(source, R.id.rl_box_me_number, "field 'rlBoxMeNumber'");
    target.rlBoxMeNumber = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_box_gender, "field 'rlBoxGender' and method 'onClick'");
    target.rlBoxGender = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rl_box_time, "field 'rlBoxTime' and method 'onClick'");
    target.rlBoxTime = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tvLike = (TextView) finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.rl_box_like, "field 'rlBoxLike' and method 'onClick'");
    target.rlBoxLike = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tvConstellation = (TextView) finder.findRequiredView(source, R.id.tv_constellation, "field 'tvConstellation'");
    view = finder.findRequiredView(source, R.id.rl_box_constellation, "field 'rlBoxConstellation'");
    target.rlBoxConstellation = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_birthday_time, "field 'rlBirthdayTime' and method 'onClick'");
    target.rlBirthdayTime = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The confirm label is a TextView yet clickable; its click also lands in onClick, where it
    // builds and sends the change request.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = (TextView) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops every reference that inject stored; listeners already set on the views stay attached.
   */
  public static void reset(com.alnemex.zx.metome.activity.editor.EditInformationActivity target) {
    target.titleView = null;
    target.pvHead = null;
    target.rlBoxHead = null;
    target.tvName = null;
    target.rlBoxNickname = null;
    target.tvMeNumber = null;
    target.rlBoxMeNumber = null;
    target.tvGender = null;
    target.rlBoxGender = null;
    target.tvTime = null;
    target.rlBoxTime = null;
    target.tvLike = null;
    target.rlBoxLike = null;
    target.tvConstellation = null;
    target.rlBoxConstellation = null;
    target.tvBirthday = null;
    target.rlBirthdayTime = null;
    target.tvConfirm = null;
  }
}
