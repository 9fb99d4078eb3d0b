/*
 * Sends HTTP requests through AsyncHttpClient and turns the outcome into HttpServiceInterface
 * callbacks. get and post log the URL with its query removed. On status 200 they decode the body
 * as UTF-8 and pass it to onSuccess; on failure they pass either a fixed network-error message
 * (status 0 or no body) or the body text to onFaile. getInstance shares one lazily created
 * instance whose client has a 30-second timeout. The static upload methods bypass that client,
 * post with a new one per call and report a missing or empty file through the handler's failure
 * path.
 */
package com.lanrevo.client.net.httputils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanrevo.client.net.callback.HttpServiceInterface;
import com.lanrevo.client.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * @Description: http 请求工具类
 * @FileName: com.lanrevo.client.net.httputils.HttpUtil.java
 */
public class HttpUtil {
    private AsyncHttpClient client;
    private static String TAG = HttpUtil.class.getSimpleName();
    private static HttpUtil httpUtil;
    public static int STATUSCODE = 500;// 默认起始状态

    public HttpUtil() {
        client = new AsyncHttpClient();
        // socket超时时间
        client.setTimeout(30 * 1000);
    }

    /**
     * The first call creates the instance and later calls return that same object, so settings
     * applied through getClient() affect every caller of getInstance.
     */
    public static HttpUtil getInstance() {

        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    // 去掉查询参数，避免把 token 写进日志
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        // Example: "sys/login?a=1" becomes "sys/login"; a URL without "?" is returned unchanged.
        return index < 0 ? url : url.substring(0, index);
    }

    public void get(String requestString, final HttpServiceInterface serviceInterface) {
        LogUtil.e(TAG, "request[" + stripQuery(requestString) + "]");
        client.get(requestString, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                LogUtil.d(TAG, "statusCode=" + statusCode);
                // Other 2xx codes, such as 204, fall through without calling either callback.
                if (statusCode == 200) {
                    // The catch also swallows exceptions thrown by the caller's onSuccess, which
                    // are only printed.
                    try {
                        String response = new String(responseBody, "UTF-8");
                        serviceInterface.onSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                LogUtil.d(TAG, "statusCode=" + statusCode);
                try {
                    // Status 0 means no connection; a null body is handled the same way, so the
                    // decoding below never sees null.
                    if (statusCode == 0 || responseBody == null) {
                        serviceInterface
                                .onFaile("网络异常,请检查网络状况");
                    } else {
                        String response = new String(responseBody, "UTF-8");
                        serviceInterface.onFaile(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void post(Context context, String requestString, RequestParams params,
                     final HttpServiceInterface serviceInterface) {
        LogUtil.e(TAG, "request[" + stripQuery(requestString) + "]");
        client.post(requestString, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                LogUtil.d(TAG, "statusCode=" + statusCode);
                if (statusCode == 200) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        // Unlike get, the full response text is also logged.
                        LogUtil.e(TAG, "response=" + response);
                        serviceInterface.onSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                LogUtil.d(TAG, "statusCode=" + statusCode);
                try {
                    // 如果网络连接不上，返回状态码为0
                    if (statusCode == 0 || responseBody == null) {
                        serviceInterface
                                .onFaile("网络异常,请检查网络状况");
                    } else {
                        String response = new String(responseBody, "UTF-8");
                        serviceInterface.onFaile(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both overrides only defer to the library and add no behavior.
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();

            }

        });
    }

    /**
     * 上传头像
     *
     * @param path
     * @throws Exception
     */
    public static void uploadFile(String path, String token, int type, AsyncHttpResponseHandler handle) throws Exception {
        File file = new File(path);
        // Missing or zero-length files never reach the server; instead the handler's failure path
        // gets status 0, no headers or body, and a FileNotFoundException naming the path.
        if (file.exists() && file.length() > 0) {
            // A fresh client is created per call, so the 30-second timeout set in the constructor
            // does not apply here.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("pic_file", file);
            // isEmpty is true for both null and "", so the token field is left out in either case.
            if (!TextUtils.isEmpty(token)) {

                params.put("token", token);
            }
            params.put("pic_type", type);
            // The params go in the request body, and nothing is appended after the URL's trailing
            // "?".
            client.post(HttpURL.GET_PUSH_IMG, params, handle);
        } else {

            LogUtil.e("", "文件不存在");
            handle.sendFailureMessage(0, null, null, new FileNotFoundException(path));
        }

    }

    /**
     * 上传
     *
     * @param path
     * @param params
     * @throws Exception
     */
    public static void uploadImgFile(String path, RequestParams params, AsyncHttpResponseHandler handle) throws Exception {
        // The path is only checked for a non-empty file and the file itself is not added here, so
        // what gets uploaded is whatever params already holds.
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(HttpURL.GET_UPDATECARINFO, params, handle);
        } else {

            LogUtil.e(TAG, "文件不存在");
            // Reports the same failure as uploadFile does: status 0 with a FileNotFoundException.
            handle.sendFailureMessage(0, null, null, new FileNotFoundException(path));
        }

    }
}
