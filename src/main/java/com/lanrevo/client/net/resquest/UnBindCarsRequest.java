/*
 * Carries a token and car id for the updateCarNotUsed endpoint, the counterpart of
 * BindCarsRequest's updateCarUsed with the same two fields.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 解绑车辆
 *
 */
public class UnBindCarsRequest extends FunCarHttpRequest {
    private String token;
    /**
     * 0 until setCarId runs.
     */
    private int carId;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public UnBindCarsRequest(Context context) {
        super();
        url = "https://api.carwash.example/funcar/api/car/updateCarNotUsed?";
    }

    @Override
    public String toJson() {
        // Returns "/" without token or carId.
        return "/";
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }
}
