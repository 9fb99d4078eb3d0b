/*
 * Collects a phone, password, car details, distance, image path and id, and user_code for the
 * saveRegist endpoint; the constructor fixes the url and callers set each field. Only userPhone
 * and password reach toJson; the other fields are read through their getters.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 注册信息
 *
 */
public class RegisterRequest extends FunCarHttpRequest {
    private String userPhone, password;
    private int bandId;
    private int serieId;
    private String carPro;
    private String carNo;
    private String userDistance;

    public String getUserDistance() {
        return userDistance;
    }

    public void setUserDistance(String userDistance) {
        this.userDistance = userDistance;
    }

    /**
     * imgPath, imgId and user_code are declared among the accessors, but they are ordinary private
     * fields like the ones above.
     */
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    private String imgId;

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public RegisterRequest(Context context) {
        super();
        url = "https://api.carwash.example/funcar/api/user/saveRegist?";
    }

    @Override
    public String toJson() {
        // Produces "/phone/password"; for example, userPhone "138" and password "abc" give
        // "/138/abc", and unset values give "/null/null".
        return "/" + userPhone + "/" + password;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    /**
     * Its accessors keep the underscore spelling, getUser_code and setUser_code.
     */
    private String user_code;

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }
}
