// Stand-in for the app-customized NetEase NIM UIKit (not served): age from a birth date.
package com.netease.nim.uikit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AgeUtils {
    /** Full years since birth ("yyyy-MM-dd..."); 0 when the date can't be read. */
    public static int getAgeFromBirthTime(String birth) {
        Calendar b = Calendar.getInstance();
        try {
            b.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birth));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
        return Math.max(age, 0);
    }
}
