/*
 * Shows a shared sending indicator only on request. getInstance just creates the instance. Each
 * show first dismisses any earlier dialog, then builds a centered AlertDialog whose icon spins
 * endlessly and keeps the screen on. dismiss closes the window, whose listener stops the
 * animation, and clears keep-screen-on; reset dismisses and drops the instance.
 */
package com.alnemex.zx.metome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alnemex.zx.metome.R;

public class SendingDialog {
    private static SendingDialog sInstance;

    private AlertDialog alertDialog;
    private View iconView;

    public static synchronized SendingDialog getInstance() {
        if (sInstance == null) {
            sInstance = new SendingDialog();
        }
        return sInstance;
    }

    public static void reset(){
        if(sInstance != null) {
            sInstance.dismiss();
        }
        sInstance = null;
    }

    /**
     * 显示一个正在发送的对话框
     * @param context
     */
    public void show(Context context) {
        // Closing the previous dialog before the fields are replaced leaves at most one showing
        // from this instance and releases the old icon's keep-screen-on.
        dismiss();
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_LoadingDialog).create();
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sending_tip, null);
        iconView = view.findViewById(R.id.icon);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);
        iconView.startAnimation(rotate);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iconView.clearAnimation();
            }
        });

        iconView.setKeepScreenOn(true);
    }

    /**
     * 消失
     */
    public void dismiss(){
        // Both fields are null-checked, so this does nothing before the first show.
        if(alertDialog != null){
            alertDialog.dismiss();
        }
        if(iconView != null){
            iconView.setKeepScreenOn(false);
        }
    }
}
