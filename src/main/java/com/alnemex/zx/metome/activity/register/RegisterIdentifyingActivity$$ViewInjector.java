/*
 * Binds the views of the register-verification screen to the fields of RegisterIdentifyingActivity
 * and routes clicks on its two buttons to onCilck. inject looks up each view in the source by
 * resource id, casts it to the field's type and stores it on the target. reset clears those same
 * ten fields, so it only has an effect after inject has run.
 */
package com.alnemex.zx.metome.activity.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class RegisterIdentifyingActivity$$ViewInjector
{
    /**
     * Every lookup is required. findRequiredView fails with the quoted description when the source
     * has no view with that id. A view of another type fails the cast on the line that follows it.
     */
    public static void inject(ButterKnife.Finder finder, final RegisterIdentifyingActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
        target.titleView = (TitleBarView) view;
        view = finder.findRequiredView(source, R.id.input_phone_number, "field 'inputPhoneNumber'");
        target.inputPhoneNumber = (EditText) view;
        view = finder.findRequiredView(source, R.id.input_identifying_code, "field 'inputIdentifyingCode'");
        target.inputIdentifyingCode = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_send_identifying_code, "field 'btnSendIdentifyingCode' and method 'onCilck'");
        target.btnSendIdentifyingCode = (Button) view;
        // Both buttons share one onCilck, which tells them apart by view id. The debouncing
        // wrapper drops clicks that arrive too soon after a click it has already handled.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onCilck(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_register_next, "field 'btnRegisterNext' and method 'onCilck'");
        target.btnRegisterNext = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onCilck(p0);
            }
        });
        // The three login layouts and layoutOtherButton get no listener here. Only the two buttons
        // above are wired to a method.
        view = finder.findRequiredView(source, R.id.layout_indentify_content, "field 'layoutIndentifyContent'");
        target.layoutIndentifyContent = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btn_login_qq, "field 'btnLoginQq'");
        target.btnLoginQq = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btn_login_sian_weibo, "field 'btnLoginSianWeibo'");
        target.btnLoginSianWeibo = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btn_login_weixin, "field 'btnLoginWeixin'");
        target.btnLoginWeixin = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.layout_other_button, "field 'layoutOtherButton'");
        target.layoutOtherButton = (LinearLayout) view;
    }

    /**
     * Drops every injected view reference, leaving the fields null until inject runs again.
     */
    public static void reset(RegisterIdentifyingActivity target)
    {
        target.titleView = null;
        target.inputPhoneNumber = null;
        target.inputIdentifyingCode = null;
        target.btnSendIdentifyingCode = null;
        target.btnRegisterNext = null;
        target.layoutIndentifyContent = null;
        target.btnLoginQq = null;
        target.btnLoginSianWeibo = null;
        target.btnLoginWeixin = null;
        target.layoutOtherButton = null;
    }
}
