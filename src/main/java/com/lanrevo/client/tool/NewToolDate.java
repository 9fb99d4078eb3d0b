/*
 * Uses a 24-hour clock with leading zeros, so 9:05 in the morning prints as 09:05.
 */
package com.lanrevo.client.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class NewToolDate {

    /**
     * 当前时间，如 "14:05"
     */
    public static String getTimeShort() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }
}
