/*
 * Broadcast receiver whose handling ends at writing a debug log entry for each received intent. It
 * keeps no state between calls.
 */
package com.ralbeno.lover.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeno.lover.utils.xLog;

public class HWNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        xLog.d("mix----onReceive---->>>>");
    }
}
