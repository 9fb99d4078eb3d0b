// Stand-in for the Baidu location SDK (see LocationClient): the options are kept, not used.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    private boolean mOpenGps;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    boolean isOpenGps() {
        return mOpenGps;
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
