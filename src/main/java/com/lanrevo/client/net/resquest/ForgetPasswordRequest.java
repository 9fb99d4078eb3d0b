/*
 * Holds the phone number, new password and user_code for the password reset endpoint. The
 * constructor fixes the URL, and toJson returns a constant "/" that carries none of these fields.
 */
package com.lanrevo.client.net.resquest;

import android.content.Context;

/**
 * 忘记密码，用短信验证码重设密码
 *
 */
public class ForgetPasswordRequest extends FunCarHttpRequest {
    private String userPhone;
    private String password;
    private String user_code;

    /**
     * 构造
     *
     * @param context 上下文对象
     */
    public ForgetPasswordRequest(Context context) {
        super();
        // No trailing "?" here, unlike the login and user update URLs.
        url = "https://api.carwash.example/funcar/api/user/forgetPassword";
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

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }
}
