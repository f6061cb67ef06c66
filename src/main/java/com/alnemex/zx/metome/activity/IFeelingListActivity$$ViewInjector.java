/*
 * Binds the four views of the notice list screen into the activity's fields by layout id, and
 * routes taps on the more tip to onClickMore; reset nulls every field again.
 */
package com.alnemex.zx.metome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class IFeelingListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.IFeelingListActivity target, Object source) {
    View view;
    // Lookups are required, so a missing id fails with the quoted description, which for the tip
    // also names its click method.
    view = finder.findRequiredView(source, R.id.srv_list_ifeeling_lables, "field 'srvListIFeelingLables'");
    target.srvListIFeelingLables = (SuperRecyclerView) view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.tv_tips_more, "field 'tvTipsMore' and method 'onClickMore'");
    target.tvTipsMore = (TextView) view;
    // The debouncing listener ignores a tap that follows another too closely, so one burst of taps
    // runs onClickMore once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMore();
        }
      });
    view = finder.findRequiredView(source, R.id.srv_list_ifeeling_lables_new, "field 'srvListIfeelingLablesNew'");
    target.srvListIfeelingLablesNew = (RecyclerView) view;
  }

  public static void reset(com.alnemex.zx.metome.activity.IFeelingListActivity target) {
    target.srvListIFeelingLables = null;
    target.titleView = null;
    target.tvTipsMore = null;
    target.srvListIfeelingLablesNew = null;
  }
}
