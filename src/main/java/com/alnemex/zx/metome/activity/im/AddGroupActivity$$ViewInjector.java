/*
 * Binds the search-key text box and search button of AddGroupActivity to its fields by view ID,
 * and reset clears both fields again; each findRequiredView call carries a description naming the
 * field it fills.
 */
package com.alnemex.zx.metome.activity.im;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class AddGroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.im.AddGroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_groupKey, "field 'etGroupKey'");
    target.etGroupKey = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_searchGroup, "field 'btnSearchGroup'");
    target.btnSearchGroup = (Button) view;
  }

  public static void reset(com.alnemex.zx.metome.activity.im.AddGroupActivity target) {
    target.etGroupKey = null;
    target.btnSearchGroup = null;
  }
}
