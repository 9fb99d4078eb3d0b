package com.lanrevo.client.login.data;

/**
 * 经纬度数据
 *
 */
public class LocationData {

    /**
     * 经度
     */
    public static double Longitude = -1.0;

    /**
     * 纬度
     */
    public static double Latitude = -1.0;
}
