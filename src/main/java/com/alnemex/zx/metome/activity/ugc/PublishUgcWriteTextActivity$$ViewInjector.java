/*
 * Binds the views of the text-publishing screen into the package-visible fields of the target
 * activity and wires their clicks. inject looks up each view by id through the finder, casts it to
 * the field's type and assigns it. The description string is what ButterKnife reports if a
 * required view is missing. Seven of the views also get a debouncing click listener that forwards
 * to the activity's single onClickIv handler. reset clears all twenty fields but leaves the
 * listeners on the views.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.gallery.adapter.GalleryViewPager;
import com.alnemex.zx.metome.view.TitleBarView;

public class PublishUgcWriteTextActivity$$ViewInjector {
  /**
   * Must run after the layout holding these ids is in place in source, because every lookup is
   * required and none may be absent. The single local view is reused for each binding, so each
   * cast and listener call applies to the view found just above it.
   */
  public static void inject(ButterKnife.Finder finder, final PublishUgcWriteTextActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.et_ifeel, "field 'mIfeelView'");
    target.mIfeelView = (EditText) view;
    view = finder.findRequiredView(source, R.id.rv_tags_added, "field 'rvTagsAdded'");
    target.rvTagsAdded = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_tag_limit, "field 'tvTagLimit'");
    target.tvTagLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_ifeel_content, "field 'etIfeelContent'");
    target.etIfeelContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_content_limit, "field 'tvContentLimit'");
    target.tvContentLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.scroll_frame, "field 'scrollFrame'");
    target.scrollFrame = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.add_cover_btn, "field 'addCoverBtn'");
    target.addCoverBtn = (ImageView) view;
    // From here on, every view bound "and method 'onClickIv'" gets its own
    // DebouncingOnClickListener. Rapid repeated taps are collapsed before reaching the activity,
    // and the activity tells the source apart by v.getId().
    view = finder.findRequiredView(source, R.id.rl_no_crop_img, "field 'rlNoCropImg' and method 'onClickIv'");
    target.rlNoCropImg = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickIv(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gvp_preview_img, "field 'gvpPreviewImg'");
    target.gvpPreviewImg = (GalleryViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_imgs_count, "field 'tvImgsCount'");
    target.tvImgsCount = (TextView) view;
    // The delete button shares onClickIv with the other clickable views; which action runs depends
    // on the current pager page, decided in the activity.
    view = finder.findRequiredView(source, R.id.iv_delete_img, "field 'ivDeleteImg' and method 'onClickIv'");
    target.ivDeleteImg = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickIv(p0);
        }
      });
    // Opens the extra-image picker through the same shared handler.
    view = finder.findRequiredView(source, R.id.iv_add_img, "field 'ivAddImg' and method 'onClickIv'");
    target.ivAddImg = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickIv(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_exist_corp_img, "field 'rlExistCorpImg'");
    target.rlExistCorpImg = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_preview_img, "field 'llPreviewImg'");
    target.llPreviewImg = (RelativeLayout) view;
    // rb01, rb02 and rb03 are wired to onClickIv by click rather than through the RadioGroup's
    // change listener, so each tap sets the visibility value even if that button was already
    // checked.
    view = finder.findRequiredView(source, R.id.rb_01, "field 'rb01' and method 'onClickIv'");
    target.rb01 = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickIv(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_02, "field 'rb02' and method 'onClickIv'");
    target.rb02 = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickIv(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_03, "field 'rb03' and method 'onClickIv'");
    target.rb03 = (RadioButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickIv(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rg_see_permission, "field 'rgSeePermission'");
    target.rgSeePermission = (RadioGroup) view;
    // The completion text view is clickable here regardless of its enabled state; whether a
    // disabled view still delivers clicks is left to the platform.
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onClickIv'");
    target.tvComplete = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickIv(p0);
        }
      });
  }

  /**
   * Only drops the field references; the click listeners set in inject stay attached to the views
   * and still hold target.
   */
  public static void reset(PublishUgcWriteTextActivity target) {
    target.titleView = null;
    target.mIfeelView = null;
    target.rvTagsAdded = null;
    target.tvTagLimit = null;
    target.etIfeelContent = null;
    target.tvContentLimit = null;
    target.scrollFrame = null;
    target.addCoverBtn = null;
    target.rlNoCropImg = null;
    target.gvpPreviewImg = null;
    target.tvImgsCount = null;
    target.ivDeleteImg = null;
    target.ivAddImg = null;
    target.rlExistCorpImg = null;
    target.llPreviewImg = null;
    target.rb01 = null;
    target.rb02 = null;
    target.rb03 = null;
    target.rgSeePermission = null;
    target.tvComplete = null;
  }
}
