// Stand-in for the NetEase IM SDK mixpush (not served): the SDK's Huawei push service; no HMS here, so it does nothing.
package com.netease.nimlib.mixpush.hw;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HWPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
