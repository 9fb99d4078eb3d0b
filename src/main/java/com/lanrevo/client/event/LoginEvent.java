/*
 * Immutable outcome of a login attempt, posted on the event bus by loginBack; subscribers read the
 * success flag and the server or transport message.
 */
package com.lanrevo.client.event;

/**
 * 登录（或重新登录）之后发出的事件：是否成功，以及服务端的提示。
 */
public class LoginEvent {

    private boolean loginSuccess;
    private String msg;

    public LoginEvent(boolean loginSuccess, String msg) {
        this.loginSuccess = loginSuccess;
        this.msg = msg;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "LoginEvent{loginSuccess=" + loginSuccess + ", msg=" + msg + "}";
    }
}
