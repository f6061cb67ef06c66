/*
 * Shows short centered toasts through one shared Toast and suppresses them while the app's process
 * is not in the foreground. Both show overloads fill the same static toast, so a new message
 * replaces the text of the one on screen instead of queuing another.
 */
package com.alnemex.zx.metome.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alnemex.zx.metome.R;

import java.util.List;

/**
 * Toast工具类
 *
 */
public class ToastUtil {

    /**
     * Created with the context of the first show call and reused after that.
     */
    private static Toast toast;

    /**
     * A compile-time switch for the showDevMsg helpers; while it is true, they always forward to
     * show.
     */
    private static final boolean DEV = true;

    private ToastUtil() {

    }

    /**
     * 提示工具类
     */
    public static void showDevMsg(Context context) {
        if (DEV) {
            show(context, R.string.dev_msg);
        }
    }
    /**
     * 提示工具类
     */
    public static void showDevMsg(Context context, String msg) {
        if (DEV) {
            show(context, msg);
        }
    }

    /**
     * 提示方式
     */
    public static void show(Context context, int msgId) {

       // Zero is not a valid resource id, so a zero msgId shows nothing.
       if (msgId != 0) {
            if (toast == null) {
                toast = Toast.makeText(context,   msgId,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,   0, 0);
            } else {
                toast.setText(msgId);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            if(!isBackground(context)) {
                toast.show();
            }
        }
    }

    /**
     * 提示方式
     */
    public static void show(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (toast == null) {
                toast = Toast.makeText(context, msg,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            if(!isBackground(context)) {
                toast.show();
            }
        }
    }

    public static void showNotNetwork(Context context) {
        ToastUtil.show(context, "Internet can not reachable.");
    }

    /**
     * Finds this app's entry in the running process list by package name and reports background
     * when its importance is anything other than foreground. If no entry matches, it returns
     * false, so the toast is shown.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }


}
