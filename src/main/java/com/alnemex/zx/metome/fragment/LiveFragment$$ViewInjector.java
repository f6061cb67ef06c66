/*
 * Binds LiveFragment's views from a source: inject looks up each required view by id, stores the
 * list and root views in the fragment's fields, and routes clicks on the create button to
 * onViewClick through a debouncing listener; reset clears the two fields again.
 */
package com.alnemex.zx.metome.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;

public class LiveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (SuperRecyclerView) view;
    view = finder.findRequiredView(source, R.id.live_fragment_root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.create_live_theme_btn, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Only the two field references are cleared; the click listener set in inject stays on the
   * button.
   */
  public static void reset(LiveFragment target) {
    target.mListView = null;
    target.root = null;
  }
}
