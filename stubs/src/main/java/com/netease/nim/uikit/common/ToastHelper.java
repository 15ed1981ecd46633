// Stand-in for the NetEase NIM UIKit (not served): toasts.
package com.netease.nim.uikit.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short or long toasts; a null context shows nothing.
 */
public class ToastHelper {
    public static void showToast(Context context, String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
