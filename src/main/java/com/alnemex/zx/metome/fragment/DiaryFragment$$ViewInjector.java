/*
 * Binds five views from a DiaryFragment layout to the fragment's fields by resource id, and clears
 * those fields again. inject casts each found view to its field's type and gives Butter Knife a
 * field description for the error it reports when an id is missing. reset sets the same five
 * fields to null, so the fragment must null-check them once its view is gone.
 */
package com.alnemex.zx.metome.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;

// Generated code from Butter Knife. Do not modify!
public class DiaryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiaryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srv_list_blog, "field 'mListView'");
    target.mListView = (SuperRecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_tips_number, "field 'tvTipsNumber'");
    target.tvTipsNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.fl_tips, "field 'flTips'");
    target.flTips = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.diary_title, "field 'mTitleView'");
    target.mTitleView = view;
    view = finder.findRequiredView(source, R.id.diary_send_layout, "field 'diary_send_layout'");
    target.diary_send_layout = (RelativeLayout) view;
  }

  public static void reset(DiaryFragment target) {
    target.mListView = null;
    target.tvTipsNumber = null;
    target.flTips = null;
    target.mTitleView = null;
    target.diary_send_layout = null;
  }
}
