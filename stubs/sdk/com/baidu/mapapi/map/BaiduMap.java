/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the map owned by
 * a MapView. Nothing is drawn; it keeps what the app sets and adds, readable through the getters.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private final List<MapStatusUpdate> statusUpdates = new ArrayList<MapStatusUpdate>();
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Ignored while the my-location layer is disabled, as nothing would show it. */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            this.myLocationData = data;
        }
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null) {
            statusUpdates.add(update);
        }
    }

    /** Camera changes applied so far, oldest first. */
    public List<MapStatusUpdate> getMapStatusUpdates() {
        return Collections.unmodifiableList(new ArrayList<MapStatusUpdate>(statusUpdates));
    }

    /** The real SDK returns the created Overlay; the app does not use it. */
    public void addOverlay(OverlayOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("overlay options can not be null");
        }
        overlays.add(options);
    }

    /** Overlays added so far, oldest first. */
    public List<OverlayOptions> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<OverlayOptions>(overlays));
    }
}
