/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): one change of
 * the map's camera (a zoom level or a new centre), made by MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    private final Float zoom;
    private final LatLng target;

    MapStatusUpdate(Float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    /** The zoom level, or null when this update moves the centre. */
    public Float getZoom() {
        return zoom;
    }

    /** The new centre, or null when this update changes the zoom. */
    public LatLng getTarget() {
        return target;
    }
}
