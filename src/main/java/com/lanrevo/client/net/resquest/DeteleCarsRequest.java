/*
 * Holds the token, user id and numeric car id for the car delete endpoint. The constructor fixes
 * the URL, and toJson returns a constant "/".
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 删除车辆
 *
 */
public class DeteleCarsRequest extends FunCarHttpRequest {
    private String token;
    private String userId;
    /**
     * A primitive int, so a carId that is never set reads as 0, not null.
     */
    private int carId;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public DeteleCarsRequest(Context context) {
        super();
        url = "https://api.carwash.example/funcar/api/car/deleteCar?";
    }

    @Override
    public String toJson() {
        // Returns the same string whatever the fields hold.
        return "/";
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }
}
