// Stand-in for the Baidu location SDK: the location options; only the scan span matters to the stand-in.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void setPoiDistance(float poiDistance) {
    }
}
