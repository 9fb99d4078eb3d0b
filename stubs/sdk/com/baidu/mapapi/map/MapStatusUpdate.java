// Stand-in for the Baidu map SDK: a change of the map's status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus mStatus;
    private final boolean mKeepZoom;

    MapStatusUpdate(MapStatus status, boolean keepZoom) {
        mStatus = status;
        mKeepZoom = keepZoom;
    }

    MapStatus apply(MapStatus current) {
        return mKeepZoom ? new MapStatus(mStatus.target, current.zoom) : mStatus;
    }
}
