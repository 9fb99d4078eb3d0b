/*
 * Holds the phone number, password, phoneUuid and coordinates for the login endpoint. The
 * constructor sets a URL ending in "?", and toJson returns a constant "/" that carries none of
 * these fields.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 登录（获取授权码）
 *
 */
public class LoginTokenRequest extends FunCarHttpRequest {
    private String userPhone;
    private String password;
    private String phoneUuid;
    /**
     * Coordinates are Strings here, while WhereToInstallModel keeps them as doubles, so a caller
     * moving values between the two must convert them.
     */
    private String mapX;
    private String mapY;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public LoginTokenRequest(Context context) {
        super();
        url = "https://api.carwash.example/funcar/sys/login?";
    }

    @Override
    public String toJson() {
        // Returns the same string whatever the fields hold.
        return "/";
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

    public String getPhoneUuid() {
        return phoneUuid;
    }

    public void setPhoneUuid(String phoneUuid) {
        this.phoneUuid = phoneUuid;
    }

    public String getMapX() {
        return mapX;
    }

    public void setMapX(String mapX) {
        this.mapX = mapX;
    }

    public String getMapY() {
        return mapY;
    }

    public void setMapY(String mapY) {
        this.mapY = mapY;
    }
}
