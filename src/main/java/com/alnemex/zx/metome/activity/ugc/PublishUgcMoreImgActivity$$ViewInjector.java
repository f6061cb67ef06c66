/*
 * Binds the picker activity's views by resource id onto its package-visible fields and hooks click
 * handlers that forward to its methods. reset nulls exactly the fourteen fields inject assigns.
 * Every lookup is required, so the views must already be present in source when inject runs.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

public class PublishUgcMoreImgActivity$$ViewInjector {
  /**
   * The reused view variable holds each looked-up view in turn. Each cast must match the widget
   * type in the layout, or a ClassCastException is thrown. The third argument only describes the
   * binding for the error ButterKnife raises when the id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.ugc.PublishUgcMoreImgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'backImageView'");
    target.backImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_close, "field 'llClose' and method 'finishAty'");
    target.llClose = (LinearLayout) view;
    // The listener is set on view before view is reassigned to the next lookup. Five views get
    // one: close, directory chooser, confirm, mask and selected strip. DebouncingOnClickListener
    // filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.finishAty(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_choose_dir, "field 'tvChooseDir' and method 'onChooseDir'");
    target.tvChooseDir = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChooseDir(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gv_photo_list, "field 'gvPhotoList'");
    target.gvPhotoList = (GridView) view;
    view = finder.findRequiredView(source, R.id.tv_selectedConfirm, "field 'tvSelectedConfirm' and method 'complete'");
    target.tvSelectedConfirm = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.complete(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_selectedCount, "field 'tvSelectedCount'");
    target.tvSelectedCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    // layout and masker are declared as plain View, so no cast is needed.
    target.layout = view;
    view = finder.findRequiredView(source, R.id.down_arrow, "field 'downArrow'");
    target.downArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.masker, "field 'masker' and method 'dismiss'");
    target.masker = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // dismiss and showSelectedPic take no argument, so the clicked view is dropped here.
          // finishAty, onChooseDir and complete receive it instead.
          target.dismiss();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_selectedLayout, "field 'tvSelectedLayout' and method 'showSelectedPic'");
    target.tvSelectedLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showSelectedPic();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_contain, "field 'layoutContain'");
    target.layoutContain = (LinearLayout) view;
  }

  /**
   * Drops the activity's references to its views. The click listeners set in inject stay on the
   * views themselves.
   */
  public static void reset(com.alnemex.zx.metome.activity.ugc.PublishUgcMoreImgActivity target) {
    target.backImageView = null;
    target.llClose = null;
    target.tvChooseDir = null;
    target.tvRight = null;
    target.llRight = null;
    target.gvPhotoList = null;
    target.tvSelectedConfirm = null;
    target.llBottom = null;
    target.tvSelectedCount = null;
    target.layout = null;
    target.downArrow = null;
    target.masker = null;
    target.tvSelectedLayout = null;
    target.layoutContain = null;
  }
}
