/*
 * Assigns and clears PromptDialog's four TextView fields for ButterKnife. inject looks up each
 * required id in the source through the finder and casts the result into the matching field, and
 * reset sets the same four fields back to null.
 */
package com.alnemex.zx.metome.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

/**
 * Butterknife 自动为我们生成的代码
 */
public class PromptDialog$$ViewInjector {

    //先调用finder的 findRequiredView 方法找到控件，再强转为对应类型
    //赋给 Target对象
    public static void inject(ButterKnife.Finder finder, PromptDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_tip_title, "field 'tvTipTitle'");
        target.tvTipTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_tip_content, "field 'tvTipContent'");
        target.tvTipContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_tip_close, "field 'tvTipClose'");
        target.tvTipClose = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_tip_confirm, "field 'tvTipConfirm'");
        target.tvTipConfirm = (TextView) view;
    }

    /**
     * Reached through ButterKnife.reset in PromptDialog.getInstance, so the fields stay null until
     * the next build injects them.
     */
    public static void reset(PromptDialog target) {
        target.tvTipTitle = null;
        target.tvTipContent = null;
        target.tvTipClose = null;
        target.tvTipConfirm = null;
    }
}
