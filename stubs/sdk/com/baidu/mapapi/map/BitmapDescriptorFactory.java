// Stand-in for the Baidu map SDK: builds BitmapDescriptors.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    /**
     * Ignores resId, unlike Baidu.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
