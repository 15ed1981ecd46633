// Stand-in for NRTC's AppInfo (not served): app name, package name and a per-install id kept in SharedPreferences.
package com.netease.nrtc.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AppInfo {
    private final Context context;

    private AppInfo(Context context) {
        this.context = context;
    }

    public static AppInfo getInstance(Context context) {
        return new AppInfo(context == null ? null : context.getApplicationContext());
    }

    public String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public String getAppName() {
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getCompatId() {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("nrtc_app_info", Context.MODE_PRIVATE);
        String id = sp.getString("compat_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("compat_id", id).apply();
        }
        return id;
    }
}
