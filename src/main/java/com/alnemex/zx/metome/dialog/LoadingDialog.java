/*
 * Keeps one shared loading indicator that appears as soon as it is first requested. getInstance
 * creates the instance once, building and showing the dialog with the first Context it receives,
 * and returns that same object afterwards. initLoading shows a centered AlertDialog, inflates the
 * tip layout, spins its icon with an endless rotation and keeps the screen on while the icon is
 * attached. dismiss clears keep-screen-on and closes the window, whose dismiss listener stops the
 * animation. reset dismisses and forgets the instance, so the next getInstance builds and shows a
 * fresh dialog.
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
import android.widget.TextView;

import com.alnemex.zx.metome.R;

public class LoadingDialog {
    /**
     * Static, so the dialog and the Context it was built with stay reachable until reset sets this
     * back to null.
     */
    private static LoadingDialog sInstance;

    private AlertDialog alertDialog;
    private View iconView;

    /**
     * Later contexts are ignored. After dismiss, the same hidden instance comes back without being
     * shown again, so call reset first to get a visible dialog.
     */
    public static synchronized LoadingDialog getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoadingDialog();
            sInstance.initLoading(context);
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
     * 显示一个正在加载字样的对话框
     * @param context
     */
    public void initLoading(Context context) {
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_LoadingDialog).create();
        // The dialog is shown before its window is customised; gravity, content view and
        // WRAP_CONTENT size are applied to the window that is already showing.
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_tip, null);
        iconView = view.findViewById(R.id.icon);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);
        iconView.startAnimation(rotate);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Runs however the dialog closes, including a back-key cancel, so the endless rotation
        // stops together with the window.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iconView.clearAnimation();
            }
        });

        iconView.setKeepScreenOn(true);
    }

    /**
     * 显示一个正在加载字样的对话框
     * @param context
     */
    public void initLoading(Context context, String tips) {
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_LoadingDialog).create();
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_tip, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(tips);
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
        // Both fields are null-checked, so this does nothing before initLoading has run.
        if(iconView != null){
            iconView.setKeepScreenOn(false);
        }
        if(alertDialog != null){
            alertDialog.dismiss();
        }
    }
}
