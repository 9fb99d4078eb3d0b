/*
 * Runs a location client that delivers fixes at the scan interval and copies the longitude and
 * latitude of each non-null fix into LocationData's static fields, where other code reads them.
 * startlocationClient first registers the listener and then applies the options and starts the
 * client, so the listener is in place before any fix arrives. stopLocation stops the client.
 */
package com.lanrevo.client.person.mymap;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanrevo.client.login.data.LocationData;

/**
 * Locates the phone with its own location client and stores each fix in LocationData.
 */
public class SetLocationData {
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 设置定位模式（Battery_Saving,低功耗）（Device_Sensors,仅设备仅用）（Hight_Accuracy,高精度）
	private String tempcoor = "gcj02";// 返回国控坐标类型
	private int frequence = 1000;// 扫描间隔
	/**
	 * Starts at 0 and has no setter in this class, so initLocation takes the Battery_Saving branch
	 * unless this value changes.
	 */
	private int locationmode;
	
	public SetLocationData(Context context) {
		this.mLocationClient = new LocationClient(context);
	}

	/** 开始定位 */
	public void startlocationClient() {
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// These are static fields, so every reader of LocationData sees the latest
					// fix.
					LocationData.Longitude = location.getLongitude();
					LocationData.Latitude = location.getLatitude();
					Log.e("定位结果：", LocationData.Longitude + "---" + LocationData.Latitude);
				}
			}
		});
		initLocation();
	}

	/** 停止定位 */
	public void stopLocation() {
		Log.i("定位", "停止定位");
		mLocationClient.stop();
	}

	// 设置略定位参数
	private void initLocation() {
		// 各种定位方式的初始化
		if (locationmode == 1) {
			tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
			Log.i("定位", "tempMode" + tempMode.toString());
		} else {
			tempMode = LocationClientOption.LocationMode.Battery_Saving;
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		// Fixes come back in bd09ll coordinates, and those are the values stored in LocationData.
		option.setCoorType("bd09ll");
		// frequence is 1000, so fixes are requested about once per second.
		option.setScanSpan(frequence);
		option.setLocationMode(tempMode);
		mLocationClient.setLocOption(option);
		// Starts the client only when it is not running yet; calling start again leaves a running
		// client as it is and only logs.
		if (null != mLocationClient && !mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
			mLocationClient.start();
		} else {
			Log.e("LocSDK3", "locClient is null or not started");
		}
	}

}
