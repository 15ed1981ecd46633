/*
 * Wraps android.util.Log with a default tag and null-tolerant messages, and splits long text
 * across several log entries.
 */
package com.ralbeno.lover.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class xLog {

    private static final String TAG = "lover";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null", so the logging calls never
        // receive null.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    // 长日志分段打印（logcat 单条约 4k 上限）
    public static void Log_e(String tag, String msg) {
        msg = String.valueOf(msg);
        // Splits into 3000-character pieces, so a 7000-character message prints as 3000, 3000 and
        // 1000; an empty message prints nothing.
        for (int i = 0; i < msg.length(); i += 3000) {
            Log.e(tag, msg.substring(i, Math.min(msg.length(), i + 3000)));
        }
    }

    public static void Log_i(String tag, String msg) {
        msg = String.valueOf(msg);
        for (int i = 0; i < msg.length(); i += 3000) {
            Log.i(tag, msg.substring(i, Math.min(msg.length(), i + 3000)));
        }
    }
}
