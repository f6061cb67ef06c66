/*
 * Binds the verification-code layout's views to a ForgetPwdIdentifyingActivity's fields by
 * resource id. It routes clicks on both the send-code button and the next button to the activity's
 * single onCilck method, which tells them apart by view id. reset nulls the same eight fields.
 * Each lookup is required, so the layout must already be in place on the source.
 */
package com.alnemex.zx.metome.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class ForgetPwdIdentifyingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alnemex.zx.metome.activity.login.ForgetPwdIdentifyingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone'");
    target.ivPhone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.input_phone_number, "field 'inputPhoneNumber'");
    target.inputPhoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_send_identifying_code, "field 'btnSendIdentifyingCode' and method 'onCilck'");
    target.btnSendIdentifyingCode = (Button) view;
    // Clicks on the send-code button are debounced, so a quick double tap reaches onCilck only
    // once and does not request two codes.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCilck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'");
    target.ivCode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.input_identifying_code, "field 'inputIdentifyingCode'");
    target.inputIdentifyingCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_register_next, "field 'btnRegisterNext' and method 'onCilck'");
    target.btnRegisterNext = (Button) view;
    // The next button shares onCilck with the send button, with the same debouncing, so one tap
    // sends one verify request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCilck(p0);
        }
      });
    // The content layout and the two image views are only bound here; the activity's shown code
    // never uses them.
    view = finder.findRequiredView(source, R.id.layout_indentify_content, "field 'layoutIndentifyContent'");
    target.layoutIndentifyContent = (LinearLayout) view;
  }
  /**
   * Clears every field that inject set, releasing the activity's hold on this layout's views.
   */
  public static void reset(com.alnemex.zx.metome.activity.login.ForgetPwdIdentifyingActivity target) {
    target.titleView = null;
    target.ivPhone = null;
    target.inputPhoneNumber = null;
    target.btnSendIdentifyingCode = null;
    target.ivCode = null;
    target.inputIdentifyingCode = null;
    target.btnRegisterNext = null;
    target.layoutIndentifyContent = null;
  }
}
