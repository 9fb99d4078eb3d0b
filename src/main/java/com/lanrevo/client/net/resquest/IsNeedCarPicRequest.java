/*
 * Carries a phone number, bandId and the carPro and carNo strings for the isNeedCarPic query; the
 * constructor fixes the url and setters fill the fields.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 查询是否需要车辆照片
 *
 */
public class IsNeedCarPicRequest extends FunCarHttpRequest {
    private String userPhone;
    private int bandId;
    private String carPro;
    private String carNo;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public IsNeedCarPicRequest(Context context) {
        super();
        // Unlike the api/car urls, this one sits under sys/user and has no trailing ?.
        url = "https://api.carwash.example/funcar/sys/user/isNeedCarPic";
    }

    @Override
    public String toJson() {
        // Fixed "/"; none of the four fields appear in it.
        return "/";
    }

    public int getBandId() {
        return bandId;
    }

    public void setBandId(int bandId) {
        this.bandId = bandId;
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


}
