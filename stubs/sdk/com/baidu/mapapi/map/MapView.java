/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the map view,
 * inflated from layouts. It draws no tiles; it owns one BaiduMap and follows the lifecycle calls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private BaiduMap map = new BaiduMap();
    private boolean paused;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The map of this view; null after onDestroy. */
    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        map = null;
    }

    public boolean isPaused() {
        return paused;
    }
}
