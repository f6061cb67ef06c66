/*
 * Binds AddFriendActivity's five view fields from the given source through ButterKnife's finder.
 * It also wires the add-WeChat view to addWechatOnClick with a debouncing listener. reset sets the
 * same fields back to null.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

public class AddFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddFriendActivity target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the source holds no view with this
    // id, so every id bound here must exist in that source.
    view = finder.findRequiredView(source, R.id.search_for, "field 'searchFor'");
    target.searchFor = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_phone, "field 'addPhone'");
    target.addPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_wechat, "field 'addWechat' and method 'addWechatOnClick'");
    target.addWechat = (TextView) view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap sends one share request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addWechatOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
  }

  public static void reset(AddFriendActivity target) {
    target.searchFor = null;
    target.tvCancel = null;
    target.addPhone = null;
    target.addWechat = null;
    target.back = null;
  }
}
