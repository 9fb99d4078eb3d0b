package com.lanrevo.client.event;

/**
 * EventBus payload posted after a (re)login, with its outcome and the server's message.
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
