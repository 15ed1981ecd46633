/*
 * Converts dp to pixels with the app's display density, adding 0.5 before truncating so the result
 * rounds; for example, 10dp at density 2.75 gives 28.
 */
package com.ralbeno.lover.utils;

import com.ralbeno.lover.app.MyApp;

/**
 * 屏幕尺寸换算
 */
public class ScreenSizeUtil {

    public static int Dp2Px(float dp) {
        return (int) (dp * MyApp.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
