package com.alnemex.zx.metome.view.wheel;

/**
 * Told when the user starts moving a wheel and when it has come to rest on a row.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    /**
     * Called once after the wheel has settled on a row.
     */
    void onScrollingFinished(WheelView wheel);
}
