/*
 * Maps a Gregorian year to its two-character stem-branch year name through a shared, stateless
 * instance.
 */
package com.ralbeno.lover.utils;

/**
 * 公历年份转干支纪年
 */
public class ChineseEraUtils {

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    private static final ChineseEraUtils instance = new ChineseEraUtils();

    public static ChineseEraUtils getInstance() {
        return instance;
    }

    // 例：1990 -> 庚午
    public String initGanZhiYear(int year) {
        // The double modulo keeps n in 0..59 even for years below 4. For example, 1990 gives n=6,
        // which picks index 6 in both strings, and year 3 gives n=59.
        int n = ((year - 4) % 60 + 60) % 60;
        return "" + GAN.charAt(n % 10) + ZHI.charAt(n % 12);
    }
}
