package com.mitalio.zhuoxinim.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.evmetro.control.callback.OnBottomDialogListener;

/**
 * A bottom sheet that asks to confirm one action: the tip text, the action (confirm; "确定" when
 * empty) and cancel ("取消" when empty). confirmColor colours the action (-1: default).
 */
public class BottomDialog2 {

	public static Dialog showBottomDialog(Activity activity, String tip, String confirm, String cancel, int confirmColor,
			OnBottomDialogListener listener) {
		return BottomDialog.show(activity, tip, new String[] { TextUtils.isEmpty(confirm) ? "确定" : confirm }, cancel,
				confirmColor, new OnBottomDialogListener[] { listener });
	}
}
