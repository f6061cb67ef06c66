/*
 * Binds the nickname screen's four views into its fields and attaches debouncing click listeners,
 * the confirm label calling target.confirm() and the delete icon target.delete(). reset nulls the
 * same four fields.
 */
package com.alnemex.zx.metome.activity.editor;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class EditNickNameActivity$$ViewInjector {
  /**
   * Each lookup fails with an error naming the field if the id is absent from source, so all four
   * ids must exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.editor.EditNickNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = (TextView) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_delete_img, "field 'ivDeleteImg' and method 'delete'");
    target.ivDeleteImg = (ImageView) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.delete();
        }
      });
  }

  /**
   * Clears only the field references; the listeners remain on the views.
   */
  public static void reset(com.alnemex.zx.metome.activity.editor.EditNickNameActivity target) {
    target.titleView = null;
    target.etNickname = null;
    target.tvConfirm = null;
    target.ivDeleteImg = null;
  }
}
