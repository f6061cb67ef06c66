/*
 * Binds the twelve views of the delayed-message setup screen onto an InitDelayMsgActivity and
 * clears them later. inject resolves each id through the Finder and casts the view to the declared
 * field type. reset nulls the same twelve fields so that the activity no longer holds its views.
 */
package com.alnemex.zx.metome.refactorings.activities.delaymsg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class InitDelayMsgActivity$$ViewInjector {
  /**
   * An id missing from the source makes findRequiredView fail with the quoted field description,
   * so the layout must contain all twelve ids for inject to finish.
   */
  public static void inject(ButterKnife.Finder finder, InitDelayMsgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_initDelaytips, "field 'tvInitDelaytips'");
    target.tvInitDelaytips = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_sceneSelected, "field 'rvSceneSelected'");
    target.rvSceneSelected = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_scene, "field 'tvScene'");
    target.tvScene = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_changeScene, "field 'tvChangeScene'");
    target.tvChangeScene = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_icon1, "field 'ivIcon1'");
    target.ivIcon1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_delayMsgSendType, "field 'tvDelayMsgSendType'");
    target.tvDelayMsgSendType = (TextView) view;
    view = finder.findRequiredView(source, R.id.cb_anonymouse, "field 'cbAnonymouse'");
    target.cbAnonymouse = (CheckBox) view;
    // rl_anonyName is kept as a plain View, so any view class under that id is accepted without a
    // cast.
    view = finder.findRequiredView(source, R.id.rl_anonyName, "field 'rl_anonyName'");
    target.rl_anonyName = view;
    view = finder.findRequiredView(source, R.id.iv_icon2, "field 'ivIcon2'");
    target.ivIcon2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_anonymouseName, "field 'tvAnonymouseName'");
    target.tvAnonymouseName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_changeAnonyName, "field 'tvChangeAnonyName'");
    target.tvChangeAnonyName = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = (Button) view;
  }

  /**
   * Must cover the same fields as inject; a field left out here would keep its view reference
   * after reset.
   */
  public static void reset(InitDelayMsgActivity target) {
    target.tvInitDelaytips = null;
    target.rvSceneSelected = null;
    target.tvScene = null;
    target.tvChangeScene = null;
    target.ivIcon1 = null;
    target.tvDelayMsgSendType = null;
    target.cbAnonymouse = null;
    target.rl_anonyName = null;
    target.ivIcon2 = null;
    target.tvAnonymouseName = null;
    target.tvChangeAnonyName = null;
    target.btnConfirm = null;
  }
}
