/*
 * Binds the ll_gamePlotWords view to the activity's llGamePlotWords field and sends its clicks,
 * debounced, to setLlGamePlotWordsOnClick; reset clears the field again.
 */
package com.alnemex.zx.metome.activity.game;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

public class PlotWordsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.game.PlotWordsActivity target, Object source) {
    View view;
    // The description string names both the field and the method, so the lookup failure points at
    // what needed this view.
    view = finder.findRequiredView(source, R.id.ll_gamePlotWords, "field 'llGamePlotWords' and method 'setLlGamePlotWordsOnClick'");
    target.llGamePlotWords = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.setLlGamePlotWordsOnClick();
        }
      });
  }

  /**
   * Only the field is cleared.
   */
  public static void reset(com.alnemex.zx.metome.activity.game.PlotWordsActivity target) {
    target.llGamePlotWords = null;
  }
}
