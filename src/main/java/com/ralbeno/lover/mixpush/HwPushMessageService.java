/*
 * Push service subclass that hooks the messaging SDK's push callbacks and records each event in
 * logs, with no further handling. Token and message events go to both the SDK log and the app log.
 * Sent, deleted and send-error events go only to the SDK log.
 */
package com.ralbeno.lover.mixpush;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.hms.push.RemoteMessage;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.NimLog;
import com.netease.nimlib.sdk.mixpush.HWPushMessageService;
import com.ralbeno.lover.utils.xLog;

public class HwPushMessageService extends HWPushMessageService {
    private static final String TAG = "HwPushMessageService";

    @Override
    public void onNewToken(String token) {
        NimLog.i(TAG, " onNewToken, token=" + token);
        xLog.e(TAG+"--onNewToken-"+token);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Bundle bundle = arg0.getExtras();
        // Returning null means clients cannot bind to this service through this method.
        return null;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        NimLog.i(TAG, " onMessageReceived");
        xLog.e(TAG+"--onMessageReceived-"+message.getToken());

    }

    @Override
    public void onMessageSent(String msgId) {
        NimLog.i(TAG, " onMessageSent");
    }

    @Override
    public void onDeletedMessages() {
        NimLog.i(TAG, " onDeletedMessages");
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        NimLog.e(TAG, " onSendError, " + msgId, exception);

    }

}
