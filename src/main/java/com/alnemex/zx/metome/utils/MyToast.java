/*
 * Reuses a single long-duration Toast built from the first caller's context, so each show replaces
 * the text on screen instead of queueing another toast.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
	private static Toast toast;
	private static final int DURITION = Toast.LENGTH_LONG;
	
	public static void show(Context context, int textId){
		if(toast == null){
			toast = Toast.makeText(context, textId, DURITION);
		}
		toast.setText(textId);
		toast.show();
	}
	
	public static void show(Context context, CharSequence text){
		if(toast == null){
			toast = Toast.makeText(context,text, DURITION);
		}
		toast.setText(text);
		toast.show();
	}
}
