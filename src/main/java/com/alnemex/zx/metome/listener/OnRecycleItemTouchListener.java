/*
 * Callback receiving a list item's view, its motion event and its position.
 */
package com.alnemex.zx.metome.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Description: RecycleView 的item点击事件监听
 */
public interface OnRecycleItemTouchListener {
    boolean onItemTouch(View view, MotionEvent ev, int position);
}
