// Stand-in for the Baidu location SDK: one fix, taken from an android.location.Location.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * Values come from the wrapped Android fix; getTime gives epoch milliseconds and getAddrStr an
 * empty string, unlike Baidu's formatted time and address.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final Location mLocation;

    BDLocation(Location location) {
        mLocation = location;
    }

    public String getTime() {
        return String.valueOf(mLocation.getTime());
    }

    public int getLocType() {
        return LocationManager.GPS_PROVIDER.equals(mLocation.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    public float getRadius() {
        return mLocation.getAccuracy();
    }

    public float getSpeed() {
        return mLocation.getSpeed() * 3.6f;
    }

    public int getSatelliteNumber() {
        return mLocation.getExtras() == null ? 0 : mLocation.getExtras().getInt("satellites");
    }

    public String getAddrStr() {
        return "";
    }

    @Override
    public String toString() {
        return getLatitude() + "," + getLongitude();
    }
}
