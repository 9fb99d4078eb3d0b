/*
 * Carries nine values for the saveSharePriont endpoint, from fromUserId and toUserPhone to token
 * and password; the constructor fixes the url and setters fill each field. priontType is the only
 * int and reads 0 until set; the other eight are Strings that read null.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 分享积分
 *
 */
public class SaveSharePriontRequest extends FunCarHttpRequest {
    private String priontId;
    private int priontType;
    /**
     * Spelled shopId here, while PayRequest and SavePriontUsedRequest use shopID; the accessors
     * follow each class's spelling.
     */
    private String shopId;
    private String carVin;
    /**
     * A String, not a number, so any numeric check is left to the caller.
     */
    private String sharePriont;
    private String fromUserId;
    private String toUserPhone;
    private String token;
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public SaveSharePriontRequest(Context context) {
        super();
        // Ends with ?, unlike the savePriontUsed url.
        url = "https://api.carwash.example/funcar/api/share/saveSharePriont?";
    }

    @Override
    public String toJson() {
        // Fixed "/"; the nine fields are not included.
        return "/";
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserPhone() {
        return toUserPhone;
    }

    public void setToUserPhone(String toUserPhone) {
        this.toUserPhone = toUserPhone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPriontType() {
        return priontType;
    }

    public void setPriontType(int priontType) {
        this.priontType = priontType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSharePriont() {
        return sharePriont;
    }

    public void setSharePriont(String sharePriont) {
        this.sharePriont = sharePriont;
    }

    public String getPriontId() {
        return priontId;
    }

    public void setPriontId(String priontId) {
        this.priontId = priontId;
    }

    public String getCarVin() {
        return carVin;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }
}
