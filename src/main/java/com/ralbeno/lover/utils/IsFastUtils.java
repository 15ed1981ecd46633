package com.ralbeno.lover.utils;

import android.view.View;

public class IsFastUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * @return true：距上次点击已超过间隔时间，false：短时间重复点击
     */
    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        // True means at least 1000 ms have passed since the previous call, so
        // the click may proceed; the first call is true because lastClickTime starts at 0.
        boolean flag = (currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        // The timestamp updates even on a rejected call, so steady taps under 1000 ms apart are
        // all rejected.
        lastClickTime = currentTime;
        return flag;
    }
    /**
     * 判断坐标是否在view的范围内
     */
    public static boolean isTouchPointInView(View v, int x, int y) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds use measured size and screen coordinates, so x and y must be raw screen
        // positions; edges count as inside.
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }
}
