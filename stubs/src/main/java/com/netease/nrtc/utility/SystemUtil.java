// Stand-in for NRTC's SystemUtil (not served): a one-line description of the device system.
package com.netease.nrtc.utility;

import android.os.Build;

public final class SystemUtil {
    public static String getSystemInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (" + Build.DISPLAY + ")";
    }
}
