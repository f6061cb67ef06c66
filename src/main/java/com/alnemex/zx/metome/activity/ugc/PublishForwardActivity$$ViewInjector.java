/*
 * Binds PublishForwardActivity's title bar, two text inputs, the cover PhotoView and the
 * music-name label from a source by id, and reset nulls the same five fields. There are no click
 * bindings; every lookup is required, so a missing id fails inject with an error naming the field,
 * and a view of another type fails the cast.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.TitleBarView;

public class PublishForwardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PublishForwardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.et_ifeel, "field 'etIfeel'");
    target.etIfeel = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_ifeel_content, "field 'etIfeelContent'");
    target.etIfeelContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.music_photo, "field 'musicPhoto'");
    target.musicPhoto = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.tv_ugc_music_name, "field 'tvUgcMusicName'");
    target.tvUgcMusicName = (TextView) view;
  }

  public static void reset(PublishForwardActivity target) {
    target.titleView = null;
    target.etIfeel = null;
    target.etIfeelContent = null;
    target.musicPhoto = null;
    target.tvUgcMusicName = null;
  }
}
