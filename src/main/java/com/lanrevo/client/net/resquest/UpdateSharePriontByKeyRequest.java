/*
 * Holds the token, shareKey and user id for the endpoint that claims shared points by key. It
 * follows the same pattern as the other requests: the URL is fixed in the constructor, and toJson
 * returns "/".
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 根据分享码领取分享的点数
 *
 */
public class UpdateSharePriontByKeyRequest extends FunCarHttpRequest {
    private String token;
    /**
     * Differs from UpdateSharePriontRequest only in carrying shareKey instead of shareId, and in
     * its URL.
     */
    private String shareKey;
    private String userId;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public UpdateSharePriontByKeyRequest(Context context) {
        super();
        url = "https://api.carwash.example/funcar/api/share/updateSharePriontByKey";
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

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
