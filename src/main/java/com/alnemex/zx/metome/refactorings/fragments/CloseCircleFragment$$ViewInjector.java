/*
 * Binds and unbinds the four annotated views of CloseCircleFragment. inject looks up each id in
 * the given source with findRequiredView and casts the result to the field's type. reset nulls the
 * same four fields, so the fragment stops holding views after its view is destroyed.
 */
package com.alnemex.zx.metome.refactorings.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PagerContainer;
import com.alnemex.zx.metome.view.TitleBarView;

public class CloseCircleFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CloseCircleFragment target, Object source) {
        View view;
        // findRequiredView fails with this field description when the id is not found, so a
        // missing view is reported by field name.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBarView) view;
        view = finder.findRequiredView(source, R.id.date_tv, "field 'todayTv'");
        target.todayTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.recyclerTimeLine, "field 'recyclerTimeLine'");
        target.recyclerTimeLine = (SuperRecyclerView) view;
        view = finder.findRequiredView(source, R.id.pagerContainer, "field 'pagerContainer'");
        target.pagerContainer = (PagerContainer) view;
    }

    /**
     * Reached through ButterKnife.reset in the fragment's onDestroyView.
     */
    public static void reset(CloseCircleFragment target) {
        target.titleBar = null;
        target.todayTv = null;
        target.recyclerTimeLine = null;
        target.pagerContainer = null;
    }
}
