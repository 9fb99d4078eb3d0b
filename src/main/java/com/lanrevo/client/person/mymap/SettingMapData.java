/*
 * Centers a Baidu map on one fixed point, pins a marker there and locks the view. It can also show
 * the straight-line distance from the phone's last known location to that point. The constructor
 * runs the map setup at once, so the map view must be ready when the object is built. The distance
 * is written only when setTextView is called. mapX is used as longitude and mapY as latitude
 * throughout, so callers must pass them in that order.
 */
package com.lanrevo.client.person.mymap;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.R;
import com.lanrevo.client.login.data.LocationData;
import com.lanrevo.client.utils.LogUtil;

public class SettingMapData {
	private Context mContext;
	private TextView txtJuLi;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private double mapX;
	private double mapY;

	public SettingMapData(MapView mapView, Context context, double mapX, double mapY) {
		this.mContext = context;
		this.mMapView = mapView;
		this.mapX = mapX;
		this.mapY = mapY;
		initMap();
	}

	public void initMap() {
		// 隐藏缩放按钮
		mMapView.showZoomControls(false);

		mBaiduMap = mMapView.getMap();
		LogUtil.e("point", "mapX: "+mapX+"mapY:"+mapY);
		// LatLng takes latitude first, so mapY goes in front of mapX.
		LatLng cenpt = new LatLng(mapY, mapX);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// 设置不能缩放地图
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
		// 设置不能移动地图
		mBaiduMap.getUiSettings().setAllGesturesEnabled(false);

		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.location);

		OverlayOptions markerOption = new MarkerOptions().position(cenpt)
				.icon(bitmap).draggable(false);
		mBaiduMap.addOverlay(markerOption);
	}

	/**
	 * 显示手机到此地的距离；还没有定位时不显示
	 */
	public void setTextView(TextView txtJuLi) {
		// The view is kept even when the early return below leaves its text untouched.
		this.txtJuLi = txtJuLi;
		if (LocationData.Longitude == -1.0 || LocationData.Latitude == -1.0) {
			return;
		}
		// 计算两个点之间的距离
		LatLng pt1 = new LatLng(LocationData.Latitude, LocationData.Longitude);
		LatLng pt2 = new LatLng(mapY, mapX);
		L.e("locationX: " + LocationData.Longitude + " locationY: " + LocationData.Latitude + " mapX:"
				+ mapX + " mapY:" + mapY);
		double dis = DistanceUtil.getDistance(pt1, pt2);

		// The distance is in metres and is truncated, not rounded: 2,500 shows 2公里, 999.9 shows
		// 999米, and exactly 1,000 shows 1000米.
		if (dis > 1000) {
			txtJuLi.setText(((int) (dis / 1000)) + "公里");
		} else {
			txtJuLi.setText(((int) (dis)) + "米");
		}

	}

}
