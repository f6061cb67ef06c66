/*
 * Binds PublishUgcFirstImgActivity's views by first running BasePicCapActivity's binding on the
 * same target and source, then looking up its own seven title and bottom-bar views by id. reset
 * unwinds in the same order, base first, then nulls those seven fields. Every lookup is required,
 * so a layout missing any id fails inject with an error naming the field.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BasePicCapActivity$$ViewInjector;

public class PublishUgcFirstImgActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PublishUgcFirstImgActivity target, Object source) {
    // Passing the subclass target lets the base binder fill the inherited fields; without this
    // call they would stay unbound.
    BasePicCapActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'tvSkip'");
    target.tvSkip = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_left, "field 'llBottomLeft'");
    target.llBottomLeft = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_takePhoto, "field 'tvTakePhoto'");
    target.tvTakePhoto = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_right, "field 'llBottomRight'");
    target.llBottomRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = (LinearLayout) view;
  }

  public static void reset(PublishUgcFirstImgActivity target) {
    BasePicCapActivity$$ViewInjector.reset(target);

    target.tvRight = null;
    target.llRight = null;
    target.tvSkip = null;
    target.llBottomLeft = null;
    target.tvTakePhoto = null;
    target.llBottomRight = null;
    target.llBottom = null;
  }
}
