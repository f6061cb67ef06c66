/*
 * Binds the crop screen's views. inject first runs the base crop screen's injector, then looks up
 * the required tv_right view and stores it as a TextView. reset clears the base bindings first and
 * then nulls that one field.
 */
package com.alnemex.zx.metome.activity.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BasePicCapActivity$$ViewInjector;

public class CreateLivePicCapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.live.CreateLivePicCapActivity target, Object source) {
    com.alnemex.zx.metome.base.BasePicCapActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
  }

  public static void reset(com.alnemex.zx.metome.activity.live.CreateLivePicCapActivity target) {
    com.alnemex.zx.metome.base.BasePicCapActivity$$ViewInjector.reset(target);
    target.tvRight = null;
  }
}
