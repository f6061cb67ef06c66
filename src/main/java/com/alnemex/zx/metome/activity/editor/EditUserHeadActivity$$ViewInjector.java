/*
 * Binds the views of the avatar editing screen to fields of an EditUserHeadActivity and routes
 * taps on three views to its methods. Each lookup through the finder is required, so a layout
 * missing any of these ids fails at inject. reset clears only the four view fields and leaves the
 * listeners on the views.
 */
package com.alnemex.zx.metome.activity.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;
import com.alnemex.zx.metome.view.headimage.ClipImageLayout;

public class EditUserHeadActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditUserHeadActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.id_clipImageLayout, "field 'pvAvatar'");
    target.pvAvatar = (ClipImageLayout) view;
    // The default picture is both stored and made clickable. The debouncing listener drops a
    // second tap that comes in quick succession, so one double tap does not open the popup twice.
    view = finder.findRequiredView(source, R.id.default_pic, "field 'defaultPic' and method 'showPop'");
    target.defaultPic = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showPop();
        }
      });
    view = finder.findRequiredView(source, R.id.default_pic_layout, "field 'layout'");
    target.layout = (RelativeLayout) view;
    // Cancel and confirm are looked up only to attach listeners, so no field holds them and reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.cancel, "method 'finishly'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishly();
        }
      });
    view = finder.findRequiredView(source, R.id.confirm, "method 'confirmly'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.confirmly();
        }
      });
  }

  public static void reset(EditUserHeadActivity target) {
    target.titleView = null;
    target.pvAvatar = null;
    target.defaultPic = null;
    target.layout = null;
  }
}
