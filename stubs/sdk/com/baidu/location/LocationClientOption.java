/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
 * options given to LocationClient. It keeps what it is told; the stand-in client has no device
 * to apply them to.
 */
package com.baidu.location;

public class LocationClientOption {

    /** Vendor's spelling of the high-accuracy mode. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private boolean openGps;
    private String coorType;
    private int scanSpan;
    private String addrType;
    private boolean isNeedAddress;
    private LocationMode locationMode;

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
