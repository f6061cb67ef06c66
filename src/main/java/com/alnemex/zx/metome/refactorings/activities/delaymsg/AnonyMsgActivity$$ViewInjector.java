/*
 * Binds the seven views of the anonymous-message screen onto the matching fields of an
 * AnonyMsgActivity and clears them again. inject looks up each id through the Finder and casts the
 * view to the field's type, and reset sets every one of those fields back to null.
 */
package com.alnemex.zx.metome.refactorings.activities.delaymsg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class AnonyMsgActivity$$ViewInjector {
  /**
   * findRequiredView fails, with the quoted field description in its message, when the source has
   * no view with that id; a view of the wrong class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, AnonyMsgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right2, "field 'tvRight2'");
    target.tvRight2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rv_anonymouseMsg, "field 'rvAnonymouseMsg'");
    target.rvAnonymouseMsg = (RecyclerView) view;
  }

  public static void reset(AnonyMsgActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvRight2 = null;
    target.ivRight = null;
    target.llRight = null;
    target.rvAnonymouseMsg = null;
  }
}
