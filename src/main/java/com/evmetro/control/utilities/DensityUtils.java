/*
 * Converts between dp and pixel values using the display density from a Context, and falls back to
 * a fixed factor of 1.5 when the Context is null. It also reads the screen width and height in
 * pixels from an Activity's default display.
 */
package com.evmetro.control.utilities;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils
{
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static  int dp2px(Context context, float dpValue)
    {
        int result;
        
        if (null == context)
        {
            // This fallback truncates without rounding, so 3dp gives 4 here, not 5.
            result = (int)(dpValue * 1.5);
        }
        else
        {
            float scale = context.getResources().getDisplayMetrics().density;  
            // Adding 0.5 before the int cast rounds positive values to the nearest integer; e.g.
            // 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5.
            result = (int)(dpValue * scale + 0.5f);
        }
        
        return result;  
    }  
    
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp  
     */  
    public static  int px2dp(Context context, float pxValue)
    {
        int result;
        
        if (null == context)
        {
            result = (int)(pxValue / 1.5);
        }
        else
        {
            float scale = context.getResources().getDisplayMetrics().density;  
            // Uses the same rounding as dp2px; e.g. 5px at density 2.0 gives 2.5 + 0.5 = 3.
            result = (int) (pxValue / scale + 0.5f);
        }
        
        return result;
    }
    
    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Activity context)
    {
        int result;
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the DisplayMetrics object passed in, so widthPixels is read only after
        // this call.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        result = displayMetrics.widthPixels;
        
        return result;
    }
    
    /**
     * 获取屏幕的高度
     * @param context
     */
    public static int getScreenHeight(Activity context)
    {
        int result;
        DisplayMetrics displayMetrics = new DisplayMetrics();  
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
        result = displayMetrics.heightPixels;
        return result;
    }
}
