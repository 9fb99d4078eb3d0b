/*
 * Holds the values for the user update call: token, user id, name, image id and path, and old and
 * new passwords. The constructor fixes a URL ending in "?". toJson returns a constant "/" and
 * serializes none of the fields, so the getters are the only way to read them.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 修改用户基本信息或密码
 *
 */
public class ChangeInfoRequest extends FunCarHttpRequest {
    /**
     * ChageInfoActivity sets the first five fields; it sets neither password field.
     */
    private String token;
    private String userId;
    private String userName;
    private String imgId;
    private String imgPath;
    private String passwordOld;
    private String passwordNew;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public ChangeInfoRequest(Context context) {
        super();
        // The URL ends in "?", unlike the forgetPassword and updateCarInfo URLs.
        url = "https://api.carwash.example/funcar/api/user/update?";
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getPasswordOld() {
        return passwordOld;
    }

    public void setPasswordOld(String passwordOld) {
        this.passwordOld = passwordOld;
    }

    public String getPasswordNew() {
        return passwordNew;
    }

    public void setPasswordNew(String passwordNew) {
        this.passwordNew = passwordNew;
    }
}
