/*
 * Binds the photo preview container and the title bar in ShowBigPictureActivity's layout to its
 * fields. Both lookups are required, so a missing id fails with the quoted field name. reset nulls
 * both fields.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class ShowBigPictureActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowBigPictureActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_preview, "field 'mPhotoPreview'");
    target.mPhotoPreview = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
  }

  public static void reset(ShowBigPictureActivity target) {
    target.mPhotoPreview = null;
    target.titleView = null;
  }
}
