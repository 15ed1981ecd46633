// Stand-in for NRTC's PhoneStatus (not served): battery level from the sticky battery broadcast, root check by su binaries.
package com.netease.nrtc.utility;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.netease.nrtc.engine.impl.EngineConfig;

import java.io.File;

public final class PhoneStatus {
    public static String getBatteryInfo() {
        if (EngineConfig.appContext == null) {
            return "unknown";
        }
        Intent i = EngineConfig.appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (i == null) {
            return "unknown";
        }
        int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level < 0 ? "unknown" : (level * 100 / Math.max(scale, 1)) + "%";
    }

    public static boolean isRooted() {
        for (String p : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }
}
