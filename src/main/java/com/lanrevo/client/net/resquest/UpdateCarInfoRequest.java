/*
 * Holds the values for the car update endpoint: token, carId, bandId, serieId, carNo, carPro and
 * an image id and path. The constructor fixes the URL, and toJson returns a constant "/" that
 * carries none of these fields.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 修改车辆信息，完善车辆信息
 *
 */
public class UpdateCarInfoRequest extends FunCarHttpRequest {
    private String token;
    /**
     * The three ids are primitive ints, so any that are never set read as 0; the String fields
     * stay null.
     */
    private int carId;
    private int bandId;
    private int serieId;
    private String carNo;
    private String carPro;
    private String imgId;
    private String imgPath;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public UpdateCarInfoRequest(Context context) {
        super();
        // No trailing "?" on this URL, unlike the login and user update ones.
        url = "https://api.carwash.example/funcar/api/car/updateCarInfo";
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

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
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

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarPro() {
        return carPro;
    }

    public void setCarPro(String carPro) {
        this.carPro = carPro;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
