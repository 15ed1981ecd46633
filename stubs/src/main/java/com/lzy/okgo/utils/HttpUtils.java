// Stand-in for OkGo 3.x HttpUtils (not served): runs code on the Android main thread.
package com.lzy.okgo.utils;

import com.lzy.okgo.OkGo;

public class HttpUtils {
    public static void runOnUiThread(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
