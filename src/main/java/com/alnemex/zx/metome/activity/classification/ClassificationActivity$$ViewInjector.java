/*
 * Binds the rl_mask view from the source into ClassificationActivity's rlMask field on inject, and
 * clears it again on reset.
 */
package com.alnemex.zx.metome.activity.classification;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class ClassificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClassificationActivity target, Object source) {
    View view;
    // The quoted description names the target field in ButterKnife's error when no view with this
    // id is found.
    view = finder.findRequiredView(source, R.id.rl_mask, "field 'rlMask'");
    target.rlMask = (RelativeLayout) view;
  }

  public static void reset(ClassificationActivity target) {
    target.rlMask = null;
  }
}
