/*
 * Provides chat location features without a map SDK. Sending a location uses the newest fix the
 * system already has cached, and viewing one hands a geo URI to whatever map app is installed.
 */
package com.ralbeno.lover.nim;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.ralbeno.lover.utils.ToastUtils;

/**
 * 聊天发送位置：取系统最近一次定位；查看位置：交给地图应用
 */
public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, Callback callback) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are checked, in the order the system lists them; the first
            // non-null cached fix wins, and no fresh location request is made.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    // This callback takes longitude before latitude, and the address is left
                    // empty.
                    callback.onSuccess(l.getLongitude(), l.getLatitude(), "");
                    return;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
        }
        // Reached when no enabled provider has a cached fix or location permission is missing; the
        // callback is then not called at all.
        ToastUtils.showToast("暂时无法获取位置");
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        // The geo URI puts latitude first, e.g. geo:30.5,114.3?q=encoded-address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(address)));
        try {
            // NEW_TASK lets the map start even when the context passed in is not an Activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            ToastUtils.showToast("未安装地图应用");
        }
    }
}
