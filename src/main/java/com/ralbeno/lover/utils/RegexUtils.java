/*
 * Checks that a string is exactly 11 digits beginning with 1; null gives false.
 */
package com.ralbeno.lover.utils;

/**
 * 正则校验
 */
public class RegexUtils {

    // 简单手机号：1 开头的 11 位数字
    public static boolean isMobileSimple(String input) {
        return input != null && input.matches("^1\\d{10}$");
    }
}
