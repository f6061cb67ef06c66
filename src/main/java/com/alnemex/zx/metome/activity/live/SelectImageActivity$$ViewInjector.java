/*
 * Binds the views of SelectImageActivity's layout to its fields and routes five click targets to
 * its handler methods. reset clears the same field references afterwards.
 */
package com.alnemex.zx.metome.activity.live;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

public class SelectImageActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails at once with the quoted
   * description naming the field or method that needed it. The cast on the next line must match
   * the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final SelectImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'backImageView'");
    target.backImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_close, "field 'llClose' and method 'finishAty'");
    target.llClose = (LinearLayout) view;
    // Each listener captures the final target, and ButterKnife's DebouncingOnClickListener holds
    // back rapid repeat clicks before calling the handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.finishAty(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_choose_dir, "field 'tvChooseDir' and method 'onChooseDir'");
    target.tvChooseDir = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onChooseDir(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = view;
    view = finder.findRequiredView(source, R.id.gv_photo_list, "field 'gvPhotoList'");
    target.gvPhotoList = (GridView) view;
    view = finder.findRequiredView(source, R.id.tv_selectedCount, "field 'tvSelectedCount'");
    target.tvSelectedCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_selectedLayout, "field 'tvSelectedLayout' and method 'showSelectedPic'");
    target.tvSelectedLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // showSelectedPic takes no argument, so the clicked view p0 is dropped here.
          target.showSelectedPic();
        }
      });
    view = finder.findRequiredView(source, R.id.masker, "field 'masker' and method 'dismiss'");
    target.masker = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.dismiss();
        }
      });
    view = finder.findRequiredView(source, R.id.down_arrow, "field 'downArrow'");
    target.downArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_contain, "field 'layoutContain'");
    target.layoutContain = (LinearLayout) view;
    // This view is only wired to complete and is never stored in a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_selectedConfirm, "method 'complete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.complete(p0);
        }
      });
  }

  /**
   * Only the field references are nulled. The click listeners set in inject stay attached to the
   * views themselves.
   */
  public static void reset(SelectImageActivity target) {
    target.backImageView = null;
    target.llClose = null;
    target.tvChooseDir = null;
    target.tvRight = null;
    target.llRight = null;
    target.layout = null;
    target.gvPhotoList = null;
    target.tvSelectedCount = null;
    target.llBottom = null;
    target.tvSelectedLayout = null;
    target.masker = null;
    target.downArrow = null;
    target.layoutContain = null;
  }
}
