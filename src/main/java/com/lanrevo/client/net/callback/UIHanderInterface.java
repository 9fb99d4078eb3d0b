/*
 * Callback that FunCarInterface methods take to report success or failure to callers.
 */
package com.lanrevo.client.net.callback;

/**
 * @Description: 接口调用
 * @FileName: com.lanrevo.client.net.callback.UIHanderInterface.java
 */
public interface UIHanderInterface {
    void onSuccess(Object data);

    void onFaile(Object data);
}
