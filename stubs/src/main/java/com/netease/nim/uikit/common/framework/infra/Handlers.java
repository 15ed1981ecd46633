// Stand-in for the NetEase NIM UIKit (not served): a handler on the main thread.
package com.netease.nim.uikit.common.framework.infra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Handlers {
    public static Handler sharedHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }
}
