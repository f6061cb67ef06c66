/*
 * Butter Knife view binding for EditHeadActivity: inject finds the title bar and the avatar view
 * in the source, assigns them to the target's fields and makes avatar clicks call OnClickHead,
 * while reset sets both fields back to null.
 */
package com.alnemex.zx.metome.activity.editor;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class EditHeadActivity$$ViewInjector {

  public static void inject(final ButterKnife.Finder finder, final EditHeadActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
      target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.pv_avatar, "field 'pvAvatar' and method 'OnClickHead'");
      target.pvAvatar = (ImageView) view;
    // DebouncingOnClickListener drops rapid repeat taps, so the popup is not shown twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClickHead();
        }
      });
  }

  public static void reset(EditHeadActivity target) {
      target.titleView = null;
      target.pvAvatar = null;
  }
}
