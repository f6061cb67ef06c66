/*
 * Binds the views of PersonInfoActivity's layout into its fields and clears them again. inject
 * looks up each of twelve ids through the Finder on the given source, casts the found View to the
 * field's declared type and stores it on the target. reset sets the same twelve fields back to
 * null, so the activity no longer holds the view tree.
 */
package com.alnemex.zx.metome.refactorings.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 * View binding for {@link PersonInfoActivity}.
 */
public class PersonInfoActivity$$ViewInjector {

  /**
   * Each lookup goes through findRequiredView, whose description string names the field, so a
   * missing id is reported against that field. The casts assume the layout declares a matching
   * widget type for each id; any other type throws ClassCastException. The target's fields are
   * assigned directly, so they must be visible from this package.
   */
  public static void inject(ButterKnife.Finder finder, final PersonInfoActivity target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title,
        "field 'title'");
    target.title = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.user_icon,
        "field 'userIcon'");
    target.userIcon = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_send_fun,
        "field 'tvSendFun'");
    target.tvSendFun = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_top,
        "field 'relTop'");
    target.relTop = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_name,
        "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tips,
        "field 'tvTips'");
    target.tvTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_user,
        "field 'relUser'");
    target.relUser = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerTimeLine,
        "field 'recyclerTimeLine'");
    target.recyclerTimeLine = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.send_msg,
        "field 'sendMsg'");
    target.sendMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_friend,
        "field 'addFriend'");
    target.addFriend = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_bottom,
        "field 'linBottom'");
    target.linBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_lin_msg,
        "field 'noLinMsg'");
    target.noLinMsg = (LinearLayout) view;
  }

  /**
   * Sets every field that inject assigned back to null, in the same order. It is meant to run
   * after inject, once the views are no longer wanted.
   */
  public static void reset(PersonInfoActivity target) {
    target.title = null;
    target.userIcon = null;
    target.tvSendFun = null;
    target.relTop = null;
    target.tvName = null;
    target.tvTips = null;
    target.relUser = null;
    target.recyclerTimeLine = null;
    target.sendMsg = null;
    target.addFriend = null;
    target.linBottom = null;
    target.noLinMsg = null;
  }
}
