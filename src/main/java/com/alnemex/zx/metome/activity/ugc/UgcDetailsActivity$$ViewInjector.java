/*
 * Binds the views of the content details layout to the fields of a UgcDetailsActivity and connects
 * three of them to its click handler. inject looks up each view by resource id in the given
 * source, casts it to the field's type and stores it, so it has to run after the layout is set and
 * before any of those fields are read. reset clears the same fields again.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;

public class UgcDetailsActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids stops injection with
   * an error carrying the quoted description, such as "field 'mVisitorTagView'", rather than
   * leaving the field null. Each cast assumes the id belongs to a view of the declared field type.
   */
  public static void inject(ButterKnife.Finder finder, final UgcDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.visitor_tags, "field 'mVisitorTagView'");
    target.mVisitorTagView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tags, "field 'mAuthorTagView'");
    target.mAuthorTagView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.wv_ugc_details, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.rl_ugc_details_root, "field 'rootView'");
    target.rootView = view;
    // comment_total fills mCommentTotal and also gets a click listener, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.comment_total, "field 'mCommentTotal' and method 'onClick'");
    target.mCommentTotal = (TextView) view;
    // DebouncingOnClickListener ignores clicks that come right after one it has just handled, so a
    // quick double tap reaches target.onClick once. The clicked view is passed on so onClick can
    // switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mCommentListView = (RecyclerView) finder.findRequiredView(source, R.id.comment_list, "field 'mCommentListView'");
    view = finder.findRequiredView(source, R.id.ugc_share_frame, "field 'mUGCShareFrame'");
    target.mUGCShareFrame = view;
    target.ugcDetailsCover = (PhotoView) finder.findRequiredView(source, R.id.ugc_details_cover, "field 'ugcDetailsCover'");
    view = finder.findRequiredView(source, R.id.ugc_details_title, "field 'ugcDetailsTitle'");
    target.ugcDetailsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ugc_details_pv_one, "field 'ugcDetailsPvOne'");
    target.ugcDetailsPvOne = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.ugc_details_pv_two, "field 'ugcDetailsPvTwo'");
    target.ugcDetailsPvTwo = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.ugc_details_pv_three, "field 'ugcDetailsPvThree'");
    target.ugcDetailsPvThree = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.ugc_details_pv_four, "field 'ugcDetailsPvFour'");
    target.ugcDetailsPvFour = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.ugc_detail, "field 'mUgcDetail'");
    target.mUgcDetail = view;
    // halo_cirle is the second clickable view; its clicks also end in onClick, which toggles the
    // author tags.
    view = finder.findRequiredView(source, R.id.halo_cirle, "field 'mHaloCircle' and method 'onClick'");
    target.mHaloCircle = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.halo_masker, "field 'mHaloMasker'");
    target.mHaloMasker = view;
    view = finder.findRequiredView(source, R.id.crack, "field 'mCrack'");
    target.mCrack = view;
    view = finder.findRequiredView(source, R.id.visitor_halo_cirle, "field 'mVisitorHaloCirle'");
    target.mVisitorHaloCirle = view;
    // back is bound only for its click, so no field receives it and reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that inject filled, dropping the activity's view references; the click
   * listeners set in inject are not removed here.
   */
  public static void reset(UgcDetailsActivity target) {
    target.mVisitorTagView = null;
    target.mAuthorTagView = null;
    target.mWebView = null;
    target.rootView = null;
    target.mCommentTotal = null;
    target.mCommentListView = null;
    target.mUGCShareFrame = null;
    target.ugcDetailsCover = null;
    target.ugcDetailsTitle = null;
    target.ugcDetailsPvOne = null;
    target.ugcDetailsPvTwo = null;
    target.ugcDetailsPvThree = null;
    target.ugcDetailsPvFour = null;
    target.mUgcDetail = null;
    target.mHaloCircle = null;
    target.mHaloMasker = null;
    target.mCrack = null;
    target.mVisitorHaloCirle = null;
  }
}
