// Stand-in for the Baidu map SDK: the state of one MapView (status, overlays, click listener).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Records status and overlays, invalidating the MapView on each change; it never calls the click
 * listener, as Baidu's map does on taps.
 */
public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final MapView mView;
    private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
    private final UiSettings mUiSettings = new UiSettings();
    private MapStatus mStatus = new MapStatus.Builder().build();
    private OnMapClickListener mClickListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mClickListener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.apply(mStatus);
        mView.invalidate();
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
        mView.invalidate();
    }

    public List<OverlayOptions> getOverlays() {
        return mOverlays;
    }

    public void clear() {
        mOverlays.clear();
        mView.invalidate();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }
}
