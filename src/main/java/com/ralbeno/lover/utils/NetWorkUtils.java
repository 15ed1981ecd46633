/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Each
 * call queries it afresh, and the class holds no state.
 */
package com.ralbeno.lover.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    private static NetworkInfo info(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means there is no connectivity service or no active network; the checks treat that
        // as disconnected, and getConnectedType returns an empty string for it.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        // True only when the active network is connected and is of the Wi-Fi type;
        // isMobileConnected applies the same test for the mobile type.
        return isNetworkConnected(context) && info(context).getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkConnected(context) && info(context).getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getConnectedType(Context context) {
        NetworkInfo info = info(context);
        return info == null ? "" : info.getTypeName();
    }
}
