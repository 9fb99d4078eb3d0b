/*
 * Shows one marker on a Baidu map, centred on a coordinate passed in the Intent. createIntent
 * stores the longitude as mapX and the latitude as mapY. initMap reads them back, builds the
 * LatLng latitude first, centres the map at zoom level 14 and adds the marker. The MapView's
 * lifecycle is forwarded from onResume, onPause and onDestroy, alongside the push-service hooks.
 */
package com.lanrevo.client.expense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.view.TopBarView;

/**
 * 地图：在(mapX经度, mapY纬度)处标出店铺位置
 */
public class MapActivity extends BaseFragmentActivity {

	private TopBarView topBarView;
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		initTopBarView();
		initMap();
	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("地图");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initMap() {
		// Missing extras default to 0, which puts the marker at latitude 0 and longitude 0.
		double mapX = getIntent().getDoubleExtra("mapX", 0);
		double mapY = getIntent().getDoubleExtra("mapY", 0);
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap mBaiduMap = mMapView.getMap();
		// LatLng takes latitude first, so mapY must come before mapX; swapping them would move the
		// marker to a different place.
		LatLng point = new LatLng(mapY, mapX);
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(14).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
		mBaiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		JPushInterface.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is torn down along with the activity so its resources are released.
		mMapView.onDestroy();
	}

	/**
	 * Callers pass longitude, then latitude, matching the keys that initMap reads.
	 */
	public static Intent createIntent(Context context, double mapX, double mapY) {
		Intent intent = new Intent(context, MapActivity.class);
		intent.putExtra("mapX", mapX);
		intent.putExtra("mapY", mapY);
		return intent;
	}
}
