/*
 * Holds userId, token, washlogId, userSay and userScore for the saveUserEval endpoint, which sits
 * under the same priontUsed path as the payment requests. The url is fixed in the constructor and
 * setters fill the rest.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 用户评价请求
 *
 */
public class SaveUserEvalRequest extends FunCarHttpRequest {
    private String userId;
    private String token;
    private String washlogId;
    private String userSay;
    /**
     * Kept as a String, so no range or number format is enforced here.
     */
    private String userScore;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public SaveUserEvalRequest(Context context) {
        super();
        url = "https://api.carwash.example/funcar/api/priontUsed/saveUserEval";
    }

    @Override
    public String toJson() {
        // Returns "/" whatever the five fields hold.
        return "/";
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWashlogId() {
        return washlogId;
    }

    public void setWashlogId(String washlogId) {
        this.washlogId = washlogId;
    }

    public String getUserSay() {
        return userSay;
    }

    public void setUserSay(String userSay) {
        this.userSay = userSay;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
