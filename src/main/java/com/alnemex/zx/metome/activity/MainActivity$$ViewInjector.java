/*
 * Binds MainActivity's view fields to views found by id from `source` through the
 * `ButterKnife.Finder`, and attaches its click handlers. `inject` looks up each required view,
 * assigns it to the matching field and casts it where the field type is narrower than View. It
 * routes clicks on the three create buttons to `onViewClick` and long clicks on `create_btn` to
 * `onViewLongClick`. `reset` nulls the same set of fields that `inject` fills.
 */
package com.alnemex.zx.metome.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.MainActivity target, Object source) {
    View view;
    // Each lookup uses `findRequiredView`, and the quoted text names the field and methods bound
    // to that id, so a missing view can be reported by member name.
    view = finder.findRequiredView(source, R.id.ll_boot, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.screenshot, "field 'mScreenShot'");
    target.mScreenShot = view;
    view = finder.findRequiredView(source, R.id.tab_bar, "field 'tabBar'");
    // The cast throws ClassCastException if the view with id `tab_bar` is not a LinearLayout;
    // `slogen` and `home_page_container` are cast the same way below.
    target.tabBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main_bar, "field 'bar'");
    target.bar = view;
    view = finder.findRequiredView(source, R.id.real_bar, "field 'mRealBar'");
    target.mRealBar = view;
    view = finder.findRequiredView(source, R.id.create_btn, "field 'createBtn', method 'onViewClick', and method 'onViewLongClick'");
    target.createBtn = view;
    // The click goes through `DebouncingOnClickListener.doClick`, which drops rapid repeat clicks,
    // and then to `onViewClick` with the clicked view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClick(v);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          // The long-click result is passed through unchanged; `onViewLongClick` returns true, so
          // the long press is consumed.
          return target.onViewLongClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.create_live_frame, "field 'createLiveFrame'");
    target.createLiveFrame = view;
    view = finder.findRequiredView(source, R.id.create_live_btn, "field 'createLiveBtn' and method 'onViewClick'");
    target.createLiveBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.create_live_btn_text, "field 'mCLText'");
    target.mCLText = view;
    view = finder.findRequiredView(source, R.id.create_diary_frame, "field 'createDiaryFrame'");
    target.createDiaryFrame = view;
    view = finder.findRequiredView(source, R.id.create_diary_btn, "field 'createDiaryBtn' and method 'onViewClick'");
    target.createDiaryBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.create_diary_btn_text, "field 'mCDText'");
    target.mCDText = view;
    view = finder.findRequiredView(source, R.id.masker, "field 'masker'");
    target.masker = view;
    view = finder.findRequiredView(source, R.id.main_page, "field 'mMainPage'");
    target.mMainPage = view;
    view = finder.findRequiredView(source, R.id.slogen, "field 'mSlogen'");
    target.mSlogen = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_page_container, "field 'mHomePager'");
    target.mHomePager = (ViewPager) view;
  }

  /**
   * Clears every field that `inject` set, dropping the view references; the listeners already set
   * on those views are not removed here.
   */
  public static void reset(com.alnemex.zx.metome.activity.MainActivity target) {
    target.root = null;
    target.mScreenShot = null;
    target.tabBar = null;
    target.bar = null;
    target.mRealBar = null;
    target.createBtn = null;
    target.createLiveFrame = null;
    target.createLiveBtn = null;
    target.mCLText = null;
    target.createDiaryFrame = null;
    target.createDiaryBtn = null;
    target.mCDText = null;
    target.masker = null;
    target.mMainPage = null;
    target.mSlogen = null;
    target.mHomePager = null;
  }
}
