/*
 * Upload callback receiving a message, a result and the HTTP status code.
 */
package com.lanrevo.client.net.callback;

/**
 * @Description: 图片上传回调接口
 * @FileName: com.lanrevo.client.net.callback.UploadPicturesInterface.java
 */
public interface UploadPicturesInterface {
    void callback(Object msg, Object result, int statusCode);
}
