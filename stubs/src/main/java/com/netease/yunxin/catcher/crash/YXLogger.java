// Stand-in for Yunxin catcher YXLogger (not served): writes to android.util.Log.
package com.netease.yunxin.catcher.crash;

import android.util.Log;

public final class YXLogger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
