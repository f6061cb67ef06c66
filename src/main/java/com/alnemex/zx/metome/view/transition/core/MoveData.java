package com.alnemex.zx.metome.view.transition.core;

import android.view.View;

/**
 * Offsets and scales for one transition. The same fields describe the from view on enter and the
 * to view on exit. Duration defaults to 1000.
 */
public class MoveData {

    /**
     * 进入时,from控件的 leftDelta,出去时to控件的 leftDelta
     * toView 没有layout之前,无法获取它在屏幕上的 topDelta,leftDelta.topDeltaTo 只要保证能够移动到当前,有关此view 的参数,都要实时获取
     */
    public int leftDelta;

    /**
     * 进入时,from控件的 topDelta,出去时to控件的 topDelta
     * toView 没有layout之前,无法获取它在屏幕上的 topDelta,leftDelta.topDeltaTo 只要保证能够移动到当前,有关此view 的参数,都要实时获取
     */
    public int topDelta;

    /**
     * 进入时,from控件的 widthScale,出去时to控件的 widthScale.
     * 如果缩放的view的宽度等于全屏幕,可以为1
     */
    public float widthScale;

    /**
     * 进入时,from控件的 heightScale,出去时to控件的 heightScale.
     * 如果缩放的view的高度等于全屏幕,可以为1
     */
    public float heightScale;

    /**to view*/
    public View toView;

    /**动画时间*/
    public int duration = 1000;


}
