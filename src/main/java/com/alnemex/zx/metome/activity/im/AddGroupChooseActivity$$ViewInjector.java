/*
 * Binds AddGroupChooseActivity's avatar and name views to its fields and wires the confirm button
 * to confirmAddGroup through a DebouncingOnClickListener, which ignores rapid repeat taps.
 */
package com.alnemex.zx.metome.activity.im;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.CircleImageView;

public class AddGroupChooseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.im.AddGroupChooseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.civ_groupAvatar, "field 'civGroupAvatar'");
    target.civGroupAvatar = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_groupName, "field 'tvGroupName'");
    target.tvGroupName = (TextView) view;
    // The button is not stored on the target; only its listener is set, so reset clears just the
    // two view fields and leaves the listener in place.
    view = finder.findRequiredView(source, R.id.btn_confirmAdd, "method 'confirmAddGroup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.confirmAddGroup();
        }
      });
  }

  public static void reset(com.alnemex.zx.metome.activity.im.AddGroupChooseActivity target) {
    target.civGroupAvatar = null;
    target.tvGroupName = null;
  }
}
