/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): what to reverse
 * geocode.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    private LatLng location;

    public ReverseGeoCodeOption() {
    }

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    LatLng getLocation() {
        return location;
    }
}
