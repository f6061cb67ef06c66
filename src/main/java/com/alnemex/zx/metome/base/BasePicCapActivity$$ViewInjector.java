/*
 * Binds the photo picker activity's views and click handlers to its inflated layout. inject looks
 * up each view by id through the finder, stores it in the matching field of the target, and wraps
 * each click in a debouncing listener that forwards to the activity method of the same role. reset
 * later clears the stored view fields.
 */
package com.alnemex.zx.metome.base;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.clipview.CropperView;

public class BasePicCapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.base.BasePicCapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'backImageView'");
    target.backImageView = (ImageView) view;
    // A required lookup that fails reports the quoted text, which names the field and method bound
    // to this id.
    view = finder.findRequiredView(source, R.id.ll_close, "field 'llClose' and method 'finishAty'");
    target.llClose = (LinearLayout) view;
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
    view = finder.findRequiredView(source, R.id.cv_preview_img, "field 'cvPreviewImg'");
    target.cvPreviewImg = (CropperView) view;
    view = finder.findRequiredView(source, R.id.gv_photo_list, "field 'gvPhotoList'");
    target.gvPhotoList = (GridView) view;
    // The bottom-right view is optional, so a layout without it gets no camera shortcut, and the
    // null check skips wiring instead of failing.
    view = finder.findOptionalView(source, R.id.ll_bottom_right);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.takePhoto(p0);
          }
        });
    }
    // This view is looked up only to attach the crop click and is not kept in a field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_right, "method 'corpImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.corpImage(p0);
        }
      });
  }

  /**
   * Only the five stored fields are nulled; listeners already set on the views stay attached to
   * them.
   */
  public static void reset(com.alnemex.zx.metome.base.BasePicCapActivity target) {
    target.backImageView = null;
    target.llClose = null;
    target.tvChooseDir = null;
    target.cvPreviewImg = null;
    target.gvPhotoList = null;
  }
}
