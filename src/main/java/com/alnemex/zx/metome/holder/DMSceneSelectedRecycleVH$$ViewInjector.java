/*
 * Binds the scene name TextView and the selection CheckBox of a DMSceneSelectedRecycleVH to its
 * fields. inject requires both ids in the layout and fails if either is missing, and reset sets
 * both fields back to null.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class DMSceneSelectedRecycleVH$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.holder.DMSceneSelectedRecycleVH target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sceneName, "field 'tvSceneName'");
    target.tvSceneName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cb_sceneSelected, "field 'cbSceneSelected'");
    target.cbSceneSelected = (android.widget.CheckBox) view;
  }

  public static void reset(com.alnemex.zx.metome.holder.DMSceneSelectedRecycleVH target) {
    target.tvSceneName = null;
    target.cbSceneSelected = null;
  }
}
