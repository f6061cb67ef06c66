/*
 * Shows centered short toasts through one static Toast that is built on the first call and reused
 * afterwards, so a new message replaces the text of the toast already showing instead of stacking.
 */
package com.alnemex.zx.metome.refactorings.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private ToastUtil() {
	}

	/**
	 * Built with the first caller's context; later calls ignore their context argument.
	 */
	private static Toast toast;

	public static void show(Context context, int stringId) {
		if (toast == null) {
			toast = Toast.makeText(context, stringId, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(stringId);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void show(Context context, String charSequence) {
		if (toast == null) {
			toast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(charSequence);
			toast.setDuration(Toast.LENGTH_SHORT);
			
		}
		toast.show();
	}
	
	
	
	public static void showNotNetwork(Context context) {
		if (toast == null) {
			toast = Toast.makeText(context, "sorry,not network.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText("sorry,not network.");
			toast.setDuration(Toast.LENGTH_SHORT);
			
		}
		toast.show();
	}
	
	
	
}
