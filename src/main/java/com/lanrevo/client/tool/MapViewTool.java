/*
 * Looks up a street address for a latitude/longitude pair with Baidu's GeoCoder and shows the
 * answer on the map. reverseGeoCode only starts the request. The GeoCoder later calls back into
 * this object, which the constructor registers as its listener. Each successful callback wipes
 * every overlay from the map, drops a single end-point marker at the result, pans there and shows
 * a long toast.
 */
package com.lanrevo.client.tool;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lanrevo.client.R;

public class MapViewTool implements OnGetGeoCoderResultListener {
	// 地理编码搜索模块
	private GeoCoder mSearch;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private Context mContext;

	public MapViewTool(MapView mMapView, Context mContext) {
		this.mMapView = mMapView;
		this.mContext = mContext;
		this.mBaiduMap = mMapView.getMap();

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	// 根据输入的坐标查询地址
	public void reverseGeoCode(String lat, String lon) {
		// Both strings must parse as doubles, or Double.valueOf throws before any search starts;
		// latitude comes first.
		LatLng ptCenter = new LatLng(Double.valueOf(lat),
				Double.valueOf(lon));
		// 反Geo搜索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed forward lookup returns silently, unlike the reverse one, which tells the user.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		// clear removes all overlays, including markers put there by other code, so only this
		// result stays visible.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions()
				.position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.end)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Same marker, pan and toast sequence as the forward result, but the toast shows the
		// address text.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions()
				.position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.end)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		Toast.makeText(mContext, result.getAddress(),
				Toast.LENGTH_LONG).show();
	}
}
