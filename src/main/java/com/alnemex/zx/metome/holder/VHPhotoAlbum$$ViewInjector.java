/*
 * Binds VHPhotoAlbum's three view fields by looking each id up in the source view and casting it
 * to the field's type, and clears them again in reset.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

// Generated code from Butter Knife. Do not modify!
public class VHPhotoAlbum$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHPhotoAlbum target, Object source) {
    View view;
    // findRequiredView takes a description of the target field for its error message when the id
    // is absent, so a missing view fails here rather than later.
    view = finder.findRequiredView(source, R.id.iv_dir_item_img, "field 'ivDirItemImg'");
    target.ivDirItemImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_dir_item_name, "field 'tvDirItemName'");
    target.tvDirItemName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dir_item_count, "field 'tvDirItemCount'");
    target.tvDirItemCount = (TextView) view;
  }

  /**
   * Nulls every bound field so the holder stops referencing the views.
   */
  public static void reset(VHPhotoAlbum target) {
    target.ivDirItemImg = null;
    target.tvDirItemName = null;
    target.tvDirItemCount = null;
  }
}
