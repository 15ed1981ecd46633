/*
 * Turns time values into strings: the current Unix time in seconds, and a count of seconds as
 * minutes and seconds.
 */
package com.ralbeno.lover.utils;

import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    // 当前时间戳（秒），分页请求的 page_time
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // 秒数格式化为 mm:ss
    public static String formatSeconds(long seconds) {
        // Minutes are not capped at 59, so 3725 gives 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
