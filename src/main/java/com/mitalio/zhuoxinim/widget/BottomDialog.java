package com.mitalio.zhuoxinim.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetro.control.callback.OnBottomDialogListener;

/**
 * A sheet of choices at the bottom of the screen: up to two actions (an empty or null text leaves
 * that action out) above a cancel button. firstColor colours the first action (-1: default).
 * Choosing an action closes the sheet, then calls its listener (which may be null).
 */
public class BottomDialog {

	public static Dialog showBottomDialog(Activity activity, String first, String second, String cancel, int firstColor,
			OnBottomDialogListener firstListener, OnBottomDialogListener secondListener) {
		return show(activity, null, new String[] { first, second }, cancel, firstColor,
				new OnBottomDialogListener[] { firstListener, secondListener });
	}

	/**
	 * A bottom sheet that asks to confirm one action: the tip text, the action (confirm; "确定" when
	 * empty) and cancel ("取消" when empty). confirmColor colours the action (-1: default).
	 */
	public static Dialog showBottomDialog(Activity activity, String tip, String confirm, String cancel, int confirmColor,
			OnBottomDialogListener listener) {
		return BottomDialog.show(activity, tip, new String[] { TextUtils.isEmpty(confirm) ? "确定" : confirm }, cancel,
				confirmColor, new OnBottomDialogListener[] { listener });
	}

	static Dialog show(Activity activity, String tip, String[] texts, String cancel, int firstColor,
			final OnBottomDialogListener[] listeners) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout sheet = new LinearLayout(activity);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundColor(Color.WHITE);
		if (!TextUtils.isEmpty(tip)) {
			TextView tipView = item(activity, tip);
			tipView.setTextColor(Color.GRAY);
			tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			sheet.addView(tipView);
		}
		for (int i = 0; i < texts.length; i++) {
			if (TextUtils.isEmpty(texts[i])) {
				continue;
			}
			TextView action = item(activity, texts[i]);
			if (i == 0 && firstColor != -1) {
				action.setTextColor(firstColor);
			}
			final OnBottomDialogListener listener = listeners[i];
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClicked();
					}
				}
			});
			sheet.addView(action);
		}
		TextView cancelView = item(activity, TextUtils.isEmpty(cancel) ? "取消" : cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sheet.addView(cancelView);
		dialog.setContentView(sheet);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	private static TextView item(Activity activity, String text) {
		TextView view = new TextView(activity);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
		view.setPadding(pad, pad, pad, pad);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setText(text);
		return view;
	}
}
