/*
 * Carries token, carId, isRemove and activaId for the updateCarIfUsed endpoint; the url is fixed
 * in the constructor and the rest is set through setters.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 取消解绑车辆
 *
 */
public class CancleUnBindCarsRequest extends FunCarHttpRequest {
    private String token;
    private int carId;
    /**
     * Like carId and activaId, this int stays 0 until its setter runs.
     */
    private int isRemove;
    private int activaId;

    public int getActivaId() {
        return activaId;
    }

    public void setActivaId(int activaId) {
        this.activaId = activaId;
    }

    public int getIsRemove() {
        return isRemove;
    }

    public void setIsRemove(int isRemove) {
        this.isRemove = isRemove;
    }

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public CancleUnBindCarsRequest(Context context) {
        super();
        url = "https://api.carwash.example/funcar/api/car/updateCarIfUsed?";
    }

    @Override
    public String toJson() {
        // Returns "/" regardless of the four fields.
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
