package com.mitalio.zhuoxinim.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ListView;

/**
 * The chat's prompt dialog: a title, a message or a list of actions, and up to two buttons.
 * Built with MyDialog.Builder; getDialog() is the dialog the last create() made.
 */
public class MyDialog extends AlertDialog {

	protected MyDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private ListView listView;
		private MyDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int titleId) {
			return setTitle(context.getText(titleId));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(context.getText(messageId));
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(textId), listener);
		}

		/** A list of actions shown instead of (or below) the message. */
		public Builder setListView(ListView listView) {
			this.listView = listView;
			return this;
		}

		public MyDialog create() {
			dialog = new MyDialog(context);
			if (!TextUtils.isEmpty(title)) {
				dialog.setTitle(title);
			}
			if (!TextUtils.isEmpty(message)) {
				dialog.setMessage(message);
			}
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			if (listView != null) {
				dialog.setView(listView);
			}
			return dialog;
		}

		public MyDialog getDialog() {
			return dialog;
		}
	}
}
