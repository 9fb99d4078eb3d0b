/*
 * Receives HttpUtil request outcomes: response text to onSuccess, failure text to onFaile.
 */
package com.lanrevo.client.net.callback;

/**
 * @Description: 网络请求回传接口
 * @FileName: com.lanrevo.client.net.callback.HttpServiceInterface.java
 */
public interface HttpServiceInterface {
    void onSuccess(Object data);

    void onFaile(String data);
}
