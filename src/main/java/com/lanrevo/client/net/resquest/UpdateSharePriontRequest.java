/*
 * Holds the token, shareId and user id for the endpoint that claims shared points. The URL is
 * fixed in the constructor, and toJson returns a constant "/" that carries none of these fields.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 领取分享的点数
 *
 */
public class UpdateSharePriontRequest extends FunCarHttpRequest {
    private String token;
    /**
     * Kept as a String, while DeteleCarsRequest keeps its carId as an int.
     */
    private String shareId;
    private String userId;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public UpdateSharePriontRequest(Context context) {
        super();
        url = "https://api.carwash.example/funcar/api/share/updateSharePriontUsed";
    }

    @Override
    public String toJson() {
        return "/";
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
