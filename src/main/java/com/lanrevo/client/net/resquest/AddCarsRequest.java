/*
 * A mutable holder of the values for the saveCar endpoint: the constructor fixes the url, and
 * callers then fill the user id, token, the two int ids and the two car strings through setters.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 绑定车辆信息
 *
 */
public class AddCarsRequest extends FunCarHttpRequest {
    private String userId, token;
    /**
     * These ints default to 0 until set, so an id that was never set looks the same as a set 0.
     */
    private int bandId;
    private int serieId;
    private String carPro;
    private String carNo;

    /**
     * 构造
     */
    public AddCarsRequest(Context context) {
        super();
        // Assigned after super(), so this endpoint replaces whatever url the parent constructor
        // leaves; it ends with ?, so anything appended becomes its query string.
        url = "https://api.carwash.example/funcar/api/car/saveCar?";
    }

    @Override
    public String toJson() {
        // Returns the fixed string "/" whatever the fields hold.
        return "/";
    }

    public int getBandId() {
        return bandId;
    }

    public void setBandId(int bandId) {
        this.bandId = bandId;
    }

    public int getSerieId() {
        return serieId;
    }

    public void setSerieId(int serieId) {
        this.serieId = serieId;
    }

    public String getCarPro() {
        return carPro;
    }

    public void setCarPro(String carPro) {
        this.carPro = carPro;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; unset Strings print as null and unset ids as 0.
        return "AddCarsRequest [userId=" + userId + ", token=" + token + ", bandId=" + bandId + ", serieId=" + serieId + ", carPro=" + carPro + ", carNo=" + carNo + "]";
    }
}
