/*
 * Binds SearchActivity's search box, search button and result list from source through the finder,
 * casting each to its widget type, and routes button clicks to the activity's onClick; reset sets
 * all three fields back to null.
 */
package com.alnemex.zx.metome.activity.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.search.SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = (android.widget.AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = (android.widget.TextView) view;
    // The debouncing listener drops rapid repeat clicks, so one quick burst of taps calls onClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mList = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recycler_result, "field 'mList'");
  }

  public static void reset(com.alnemex.zx.metome.activity.search.SearchActivity target) {
    target.etSearch = null;
    target.tvSearch = null;
    target.mList = null;
  }
}
