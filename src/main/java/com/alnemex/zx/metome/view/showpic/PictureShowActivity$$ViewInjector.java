/*
 * Binds the views of PictureShowActivity for ButterKnife. inject looks up each required view by id
 * in source, casts it and assigns it to the matching package-visible field of the target, and it
 * gives the masker view a click listener. reset nulls those same fields so the target stops
 * holding the views.
 */
package com.alnemex.zx.metome.view.showpic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;
import com.alnemex.zx.metome.view.indicator.CirclePageIndicator;

public class PictureShowActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails when its id is absent from source. The description string
   * names the field, and for masker also the method, for use in that failure message. Binding
   * stops at the first missing view.
   */
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.view.showpic.PictureShowActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_base_app, "field 'vpBaseApp'");
    target.vpBaseApp = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.cpi_indicator, "field 'cpiIndicator'");
    target.cpiIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
    target.ivDownload = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_loading, "field 'ivLoading'");
    target.ivLoading = (ImageView) view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.ok_botton, "field 'mOKButton'");
    // mOKButton and layout are declared as plain View, so no cast is needed here.
    target.mOKButton = view;
    view = finder.findRequiredView(source, R.id.tv_selectedCount, "field 'tvSelectedCount'");
    target.tvSelectedCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_selectedLayout, "field 'tvSelectedLayout'");
    target.tvSelectedLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_selectedConfirm, "field 'tvSelectedConfirm'");
    target.tvSelectedConfirm = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = view;
    // The masker binding serves both a field and a method, so after assignment it also gets a
    // debounced listener that calls target.dismiss().
    view = finder.findRequiredView(source, R.id.masker, "field 'masker' and method 'dismiss'");
    target.masker = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dismiss();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_contain, "field 'layoutContain'");
    target.layoutContain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.down_arrow, "field 'downArrow'");
    target.downArrow = (ImageView) view;
  }

  /**
   * Clears exactly the fields that inject assigned. The masker click listener stays attached to
   * the view.
   */
  public static void reset(com.alnemex.zx.metome.view.showpic.PictureShowActivity target) {
    target.vpBaseApp = null;
    target.cpiIndicator = null;
    target.ivDownload = null;
    target.llBottom = null;
    target.ivLoading = null;
    target.titleView = null;
    target.mOKButton = null;
    target.tvSelectedCount = null;
    target.tvSelectedLayout = null;
    target.tvSelectedConfirm = null;
    target.layout = null;
    target.masker = null;
    target.layoutContain = null;
    target.downArrow = null;
  }
}
