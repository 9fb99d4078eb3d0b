/*
 * Gathers ten String values for the savePriontUsed endpoint and renders them as slash-separated
 * text through toJson. Every field is a String, including usedType and priontType, so callers
 * convert numbers before setting them. The constructor fixes the url and setters fill the rest.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 支付请求
 *
 */
public class PayRequest extends FunCarHttpRequest {
    private String userId;
    private String token;
    private String washId;
    private String usedType;
    private String priontType;
    private String carVin;
    private String shopID;

    private String priontId;
    private String usedPriont;
    private String password;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public PayRequest(Context context) {
        super();
        // Same savePriontUsed url as SavePriontUsedRequest, which types priontType as an int
        // instead.
        url = "https://api.carwash.example/funcar/api/priontUsed/savePriontUsed";
    }

    @Override
    public String toJson() {
        // Builds "/" followed by name：value pairs joined by "/", using the full-width colon ：;
        // unset fields print as null. Example: userId "7" and token "t" with the rest unset give
        // "/userId：7/token：t/washId：null/..." ending in "/password：null". Values are inserted as
        // they are, so a value containing "/" or "：" cannot be told apart from a separator.
        return "/" +
                "userId：" + userId +
                "/token：" + token +
                "/washId：" + washId +
                "/usedType：" + usedType +
                "/priontType：" + priontType +
                "/carVin：" + carVin +
                "/shopID：" + shopID +
                "/priontId：" + priontId +
                "/usedPriont：" + usedPriont +
                "/password：" + password;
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

    public String getWashId() {
        return washId;
    }

    public void setWashId(String washId) {
        this.washId = washId;
    }

    public String getUsedType() {
        return usedType;
    }

    public void setUsedType(String usedType) {
        this.usedType = usedType;
    }

    public String getPriontType() {
        return priontType;
    }

    public void setPriontType(String priontType) {
        this.priontType = priontType;
    }

    public String getCarVin() {
        return carVin;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public String getShopID() {
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public String getPriontId() {
        return priontId;
    }

    public void setPriontId(String priontId) {
        this.priontId = priontId;
    }

    public String getUsedPriont() {
        return usedPriont;
    }

    public void setUsedPriont(String usedPriont) {
        this.usedPriont = usedPriont;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
