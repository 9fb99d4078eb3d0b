package com.lanrevo.client.tool;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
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
import com.lanrevo.client.expense.MapActivity;
import com.lanrevo.client.utils.LogUtil;

public class MapTool {
	private Context mContext;
	private EditText txtJuLi;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	public double locationX = 113.35655598;
	public double locationY = 23.13585881;
	private Double mapX;
	private Double mapY;

	public MapTool(Context context, MapView mapView) {
		this.mMapView = mapView;
	}

	public MapTool(Context context, MapView mapView, EditText txtJuLi) {
		this.mContext = context;
		this.mMapView = mapView;
		this.txtJuLi = txtJuLi;
	}

	public void initMap() {
		// 隐藏缩放按钮
		mMapView.showZoomControls(false);

		mMapView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// 此处跳转到地图模式
				mContext.startActivity(MapActivity.createIntent(mContext,
						mapX, mapY));
			}
		});
		LogUtil.e("point", "mapX: "+mapX+"mapY:"+mapY);
		LatLng cenpt = new LatLng(113.35655598, 23.13585881);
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

		OverlayOptions option2 = new MarkerOptions().position(cenpt)
				.icon(bitmap).draggable(false);
		mBaiduMap.addOverlay(option2);

		// 计算两个点之间的距离
		double mLat1 = locationX;
		double mLon1 = locationY;
		LatLng pt1 = new LatLng(mLat1, mLon1);
		LatLng pt2 = new LatLng(mapX, mapY);
		L.e("locationX: " + locationX + " locationY: " + locationY + " mapX:"
				+ mapX + " mapY:" + mapY);
		double dis = DistanceUtil.getDistance(pt1, pt2);

		if (dis > 1000) {
			txtJuLi.setText(((int) (dis / 1000)) + "公里");
		} else {
			txtJuLi.setText(((int) (dis)) + "米");
		}

	}

}
