// Stand-in for the NetEase IM SDK mixpush (not served): base of the app's Huawei push service; the
// HMS callbacks are never called here (no HMS).
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;

import com.huawei.hms.push.RemoteMessage;

public abstract class HWPushMessageService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onDeletedMessages() {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
