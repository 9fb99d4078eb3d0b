/*
 * Passes info-level messages straight to android.util.Log.
 */
package com.lanrevo.client.tool;

import android.util.Log;

/**
 * 日志工具
 */
public class L {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
