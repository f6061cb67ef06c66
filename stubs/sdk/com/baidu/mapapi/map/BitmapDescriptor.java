/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): an icon for a
 * marker, given by drawable resource id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource the icon was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
