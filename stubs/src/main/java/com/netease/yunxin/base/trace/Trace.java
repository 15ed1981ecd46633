// Stand-in for NetEase Yunxin base Trace logger (not served): writes to android.util.Log.
package com.netease.yunxin.base.trace;

import android.util.Log;

public final class Trace {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
