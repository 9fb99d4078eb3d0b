/*
 * Response envelope that Gson fills from each server reply; AddCarActivity reads just these two
 * fields to choose between proceeding and showing msg as a toast.
 */
package com.lanrevo.client.base;

import java.io.Serializable;

/**
 * 所有接口返回的基础数据：code 为 0 表示成功，msg 为服务器提示
 */
public class Model implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
