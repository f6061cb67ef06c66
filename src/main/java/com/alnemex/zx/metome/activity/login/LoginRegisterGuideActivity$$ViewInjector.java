/*
 * Binds the guide screen's five views from a view source into the activity's fields, and clears
 * them again. inject finds each id through the finder, which requires the view to be present, and
 * casts it to the field's type; reset sets the same five fields back to null.
 */
package com.alnemex.zx.metome.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class LoginRegisterGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity target, Object source) {
    View view;
    // The quoted text names the field in the finder's error when this id is missing from source; a
    // view of another widget type fails at the cast.
    view = finder.findRequiredView(source, R.id.btn_login_guide, "field 'btnLoginGuide'");
    target.btnLoginGuide = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.btn_register_guide, "field 'btnRegisterGuide'");
    target.btnRegisterGuide = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.counter, "field 'counter'");
    target.counter = (com.alnemex.zx.metome.view.NumberCounterView) view;
    view = finder.findRequiredView(source, R.id.bg_masker, "field 'bgMasker'");
    target.bgMasker = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.world, "field 'world'");
    target.world = (android.widget.ImageView) view;
  }

  /**
   * After this the five fields are null until inject runs again.
   */
  public static void reset(com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity target) {
    target.btnLoginGuide = null;
    target.btnRegisterGuide = null;
    target.counter = null;
    target.bgMasker = null;
    target.world = null;
  }
}
