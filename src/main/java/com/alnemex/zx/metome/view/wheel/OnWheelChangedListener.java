package com.alnemex.zx.metome.view.wheel;

/**
 * Told each time the current row of a wheel changes, also while it is still scrolling.
 */
public interface OnWheelChangedListener {
    /**
     * Values are row indexes. A fast scroll reports each row passed.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
