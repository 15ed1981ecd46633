/*
 * Shows short messages through one Toast kept in a static field, so a new message replaces the one
 * on screen instead of waiting behind it. Every overload turns its input into text and ends in
 * showToast(CharSequence, int), which builds the Toast once from the application context and
 * afterwards only swaps its text and duration before showing it.
 */
package com.ralbeno.lover.utils;

import android.widget.Toast;

import com.ralbeno.lover.app.MyApp;

/**
 * <p/>
 * 单例弹出Toast，持有Toast的单例对象，再次显示时不需要等待上一个Toast隐藏才能显示
 */
public class ToastUtils {

    private static Toast toast;

    private ToastUtils() {
        throw new AssertionError();
    }

    /**
     * 显示Toast
     *
     * @param message
     */
    public static void showToast(int message) {
        String messageStr = MyApp.getContext().getResources().getString(message);
        showToast(messageStr);
    }

    /**
     * 显示Toast
     *
     * @param message
     */
    public static void showToast(int message, int duration) {
        String messageStr = MyApp.getContext().getResources().getString(message);
        showToast(messageStr, duration);
    }

    /**
     * 显示Toast
     *
     * @param message
     */
    public static void showToast(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param message
     */
    public static void showToast(String message, int duration, Object... args) {
        // message is a String.format pattern; e.g. "%d left" with args 3 shows "3 left".
        showToast(String.format(message, args), duration);
    }

    /**
     * 显示Toast
     *
     * @param message
     */
    public static void showToast(CharSequence message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(MyApp.getContext(), message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }

}
