/*
 * Looks up five views by resource id and stores them, cast to their widget types, in fields of a
 * RelationChangeActivity; inject fills those fields and reset clears them, so inject must run
 * again after reset before the fields are used.
 */
package com.alnemex.zx.metome.refactorings.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class RelationChangeActivity$$ViewInjector {
    /**
     * Each lookup is required, so an id missing from source makes ButterKnife fail with the quoted
     * field name, and a view of another type fails at its cast.
     */
    public static void inject(ButterKnife.Finder finder, final RelationChangeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TitleBarView) view;
        view = finder.findRequiredView(source, R.id.recycler_relation, "field 'recyclerRelation'");
        target.recyclerRelation = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
        target.btnConfirm = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
        target.btnDelete = (TextView) view;
        view = finder.findRequiredView(source, R.id.lin_bottom, "field 'linBottom'");
        target.linBottom = (LinearLayout) view;
    }

    /**
     * Drops the references to the same five views that inject assigned.
     */
    public static void reset(RelationChangeActivity target) {
        target.title = null;
        target.recyclerRelation = null;
        target.btnConfirm = null;
        target.btnDelete = null;
        target.linBottom = null;
    }
}
