/*
 * Cuts fixed-position pieces out of time strings longer than ten characters; shorter or null input
 * returns null.
 */
package com.ralbeno.lover.utils;

import java.text.ParseException;

public class TimeManagement {
    /**
     * 截取时间字符串的前7位（年月部分）
     */
    public static String exchangeStringDate(String time)
            throws ParseException {
        String string = null;
        // For "YYYY-MM-DD hh:mm" this keeps the first seven characters, "YYYY-MM".
        if ((time != null) && (time.length() > 10)) {
            string = time.substring(0, 7);
        }

        return string;
    }

    /**
     * 截取时间字符串第5位之后的部分（不带年份）
     */
    public static String exchangeStringTime(String time)
            throws ParseException {
        String string = null;
        if ((time != null) && (time.length() > 10)) {
            // Drops the first five characters, so "YYYY-MM-DD hh:mm" becomes "MM-DD hh:mm".
            string = time.substring(5, time.length());
        }

        return string;
    }
}
