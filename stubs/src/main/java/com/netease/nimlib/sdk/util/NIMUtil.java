// Stand-in for the NetEase IM SDK (not served): process helper; the app runs in one process.
package com.netease.nimlib.sdk.util;

import android.content.Context;

public class NIMUtil {
    public static boolean isMainProcess(Context context) {
        // Always true in this stub; the SDK compares the current process name.
        return true;
    }
}
