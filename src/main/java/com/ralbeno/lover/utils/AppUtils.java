/*
 * Small static readers of app, device and location state, mostly going through the application
 * context from MyApp; none of them keeps state.
 */
package com.ralbeno.lover.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.common.Config;

/**
 * 应用与设备信息
 */
public class AppUtils {

    public static String getContextPackageName() {
        return MyApp.getContext().getPackageName();
    }

    public static String getContextVersionName() {
        String name = null;
        try {
            // Any exception, or a null versionName, falls back to Config.VERSION_NAME.
            name = MyApp.getContext().getPackageManager().getPackageInfo(getContextPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return name == null ? Config.VERSION_NAME : name;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isWxAppInstall(Activity activity) {
        try {
            // Installed status comes only from whether getPackageInfo finds the package name;
            // NameNotFoundException means it is absent.
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * GPS 是否已打开
     */
    public static boolean openGPSSettings() {
        LocationManager lm = (LocationManager) MyApp.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only reports state and changes no setting: a missing LocationManager counts as off,
        // otherwise the result is whether the GPS provider is enabled.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
