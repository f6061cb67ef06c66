/*
 * Butter Knife binding for FansListRecycleAdapter.FansViewHolder: inject finds the avatar,
 * nickname and follow views by id in the source view and casts them into the holder's fields, and
 * reset clears those fields to null.
 */
package com.alnemex.zx.metome.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;

// Generated code from Butter Knife. Do not modify!
public class FansListRecycleAdapter$FansViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.adapter.FansListRecycleAdapter.FansViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.pv_avatar, "field 'pvAvatar'");
    target.pvAvatar = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_is_follow, "field 'btnIsFollow'");
    target.btnIsFollow = (TextView) view;
  }

  public static void reset(com.alnemex.zx.metome.adapter.FansListRecycleAdapter.FansViewHolder target) {
    target.pvAvatar = null;
    target.tvNickname = null;
    target.btnIsFollow = null;
  }
}
