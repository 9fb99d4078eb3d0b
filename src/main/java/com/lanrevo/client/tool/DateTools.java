/*
 * Formats the time left until a given moment as days, hours, minutes and seconds.
 */
package com.lanrevo.client.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateTools {

    /**
     * 从现在到给定时间（yyyy-MM-dd HH:mm:ss）的倒计时，如 "2天3小时15分8秒"
     */
    public static String gettimedifference(String time) {
        long diff;
        try {
            diff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime()
                    - System.currentTimeMillis();
        } catch (ParseException e) {
            // Unparsable text gives an empty string, not an exception.
            return "";
        }
        if (diff <= 0) {
            return "已过期";
        }
        long second = diff / 1000;
        // Example: 184508 s gives 2 days (172800 s). The remaining 11708 s give 3 hours, then 908
        // s give 15 minutes, and 8 seconds are left.
        return second / 86400 + "天" + second % 86400 / 3600 + "小时" + second % 3600 / 60 + "分"
                + second % 60 + "秒";
    }
}
