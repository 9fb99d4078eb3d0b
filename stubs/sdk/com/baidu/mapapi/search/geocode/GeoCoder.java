// Stand-in for the Baidu geocoding service, which can't be had here: every lookup answers
// "not found" to its listener.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mListener != null) {
            mListener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.mLocation));
        }
        return true;
    }
}
