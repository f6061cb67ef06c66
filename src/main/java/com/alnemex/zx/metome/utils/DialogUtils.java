/*
 * Builds and shows common dialogs: confirm prompts for exiting, sharing and deleting a friend, a
 * single-choice list that fills an EditText, and date and time pickers set to the current moment.
 * getBottomDialog and getMiddleDialog return themed dialogs without showing them, and the two
 * setters stretch a dialog window to sizes from WindowManagerUtils.
 */
package com.alnemex.zx.metome.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import com.alnemex.zx.metome.R;

import java.util.Calendar;

/**
 * 对话框工具类
 * 
 */
public class DialogUtils {

	/** 退出程序时的对话框 */
	public static void createExitDialog(final Context context, final ExitAppDialogListener exitAppListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// 设置Title标题
		builder.setTitle("退出");

		// 设置显示内容
		builder.setMessage("你确定要退出吗？");

		// 设置确定按钮及其监听器
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// The confirm button only calls exitApp; ending the app is left to the listener.
				exitAppListener.exitApp();
			}
		});

		// 设置取消按钮及其监听器
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * The caller's listener handles the confirm button, while cancel simply dismisses.
	 */
	public static void createShareMsgDialog(final Context context, final DialogInterface.OnClickListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("分享消息");

		builder.setMessage("你确定要分享吗？");
		// 设置确定按钮及其监听器
		builder.setPositiveButton("确定", listener);

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

	}

	public static void deleteFriendDialog(Context context, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("删除好友");

		builder.setMessage("确定删除该好友？");
		// 设置确定按钮及其监听器
		builder.setPositiveButton("确定", listener);

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	public static Dialog getBottomDialog(Context context) {
		Dialog localDialog = new Dialog(context, R.style.ActionTheme);
		WindowManager.LayoutParams localLayoutParams = localDialog.getWindow().getAttributes();
		// Bottom gravity takes effect when the changed attributes are passed to
		// onWindowAttributesChanged below.
		localLayoutParams.gravity = Gravity.BOTTOM;
		localDialog.onWindowAttributesChanged(localLayoutParams);
		localDialog.setCanceledOnTouchOutside(false);
		localDialog.setCancelable(true);
		// This later call decides the outcome, so touching outside the dialog cancels it.
		localDialog.setCanceledOnTouchOutside(true);
		return localDialog;
	}

	public static Dialog getMiddleDialog(Context context) {
		Dialog localDialog = new Dialog(context, R.style.ActionTheme);
		WindowManager.LayoutParams localLayoutParams = localDialog.getWindow().getAttributes();
		localDialog.onWindowAttributesChanged(localLayoutParams);
		// The keyboard starts hidden, and the window resizes when it appears.
		localDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		localDialog.setCancelable(true);
		localDialog.setCanceledOnTouchOutside(true);
		return localDialog;
	}

	/** 显示dialog **/
	public static void showDialog(Context context, String title, final EditText et, final String[] strs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Item 0 is shown as preselected; tapping any item copies that string into the EditText
		// and closes the dialog.
		builder.setTitle(title).setSingleChoiceItems(strs, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				et.setText(strs[which]);
				dialog.dismiss();
			}
		}).setNegativeButton(context.getResources().getString(R.string.cancel), null).show();
	}

	/** 日期对话框 **/
	public static void showDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, matching what DatePickerDialog expects, so the picker
		// opens on today's date.
		Dialog dialog = new DatePickerDialog(context, callBack, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/** 时间对话框 **/
	public static void showTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack) {
		Calendar calendar = Calendar.getInstance();
		// false selects 12-hour display; the picker opens at the current hour and minute.
		Dialog dialog = new TimePickerDialog(context, callBack, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
		dialog.show();
	}

	public static void setWidthFullScreen(Dialog dialog, Context context) {
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManagerUtils.getWidthPixels(context);
		// Changing lp alone does not affect the window; setAttributes applies it.
		dialog.getWindow().setAttributes(lp);
	}

	public static void setHeightFullScreen(Dialog dialog, Context context) {
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = WindowManagerUtils.getHeightPixels(context);
		dialog.getWindow().setAttributes(lp);
	}

	// 自定义监听器
	public static interface ExitAppDialogListener {
		public void exitApp();

	}

}
