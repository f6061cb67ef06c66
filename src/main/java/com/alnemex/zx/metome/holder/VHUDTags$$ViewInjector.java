/*
 * Binds VHUDTags' title and favour text views and routes clicks on the favour view to
 * target.onClick through a debouncing listener; reset clears both fields.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

// Generated code from Butter Knife. Do not modify!
public class VHUDTags$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHUDTags target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ifeel_text, "field 'tvUgcIfeelingTitle'");
    target.tvUgcIfeelingTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ifeel_like_text, "field 'tvUgcItemFavour' and method 'onClick'");
    target.tvUgcItemFavour = (TextView) view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(VHUDTags target) {
    target.tvUgcIfeelingTitle = null;
    target.tvUgcItemFavour = null;
  }
}
