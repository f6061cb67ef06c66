/*
 * Wraps the system Vibrator for one-shot or patterned vibration. Pattern entries alternate a delay
 * and a duration in milliseconds, and a repeat index of 0 loops from the start while -1 plays the
 * pattern once.
 */
package com.alnemex.zx.metome.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;

public class VibratorUtil {
    /**
     * 使手机震动milliseconds毫秒
     */
    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity
                .getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 参数pattern为一个长整型的数组，每两个一组
     * 其中第一个为等待多久开始震动，第二个为震动持续时间
     *
     * @param isRepeat
     *      是否重复震动
     */
    public static void Vibrate(final Activity activity, long[] pattern,
                               boolean isRepeat) {
        Vibrator vib = (Vibrator) activity
                .getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(pattern, isRepeat ? 0 : -1);
    }

    /**
     * This Context variant vibrates only when the application config's getMsgShake is true and
     * otherwise does nothing.
     */
    public static void Vibrate(final Context activity, long[] pattern,
                               boolean isRepeat) {
        if(ZhuoXinImApplication.getInstance().getConfig().getMsgShake()) {
            Vibrator vib = (Vibrator) activity
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(pattern, isRepeat ? 0 : -1);
        }
    }
}
