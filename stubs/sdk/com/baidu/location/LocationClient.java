// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: start()
// hands the device's last known fix from Android's LocationManager (GPS, else network) to the
// registered listeners; nothing is delivered when the device has no fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * start() and requestLocation() hand listeners the last known fix at once, on the calling thread,
 * and no periodic updates follow whatever the scan span, unlike Baidu's client, which locates
 * asynchronously.
 */
public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public int requestLocation() {
        if (mStarted) {
            deliver();
        }
        return 0;
    }

    public void start() {
        mStarted = true;
        deliver();
    }

    public void stop() {
        mStarted = false;
    }

    private void deliver() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (mOption.isOpenGps()) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(new BDLocation(fix));
        }
    }
}
