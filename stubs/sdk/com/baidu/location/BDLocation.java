/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): one
 * location fix. Only the members the app calls, plus setLocType for whoever builds a fix.
 */
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private int locType;

    public BDLocation() {
    }

    /** Copy of another fix. */
    public BDLocation(BDLocation other) {
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.locType = other.locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Result code of the fix; 63 means the network failed and no fix was made. */
    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    @Override
    public String toString() {
        return "BDLocation [latitude=" + latitude + ", longitude=" + longitude
                + ", locType=" + locType + "]";
    }
}
