package com.ralbeno.lover.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Broadcast receiver with empty hooks for notification clicks and registration ids. Its final
 * onReceive ignores every broadcast, and subclasses cannot override it.
 */
public class PushReceiver extends BroadcastReceiver {
	/**
	 * 可实现点击通知栏消息时的行为
	 */
	public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
	}

	/**
	 * 可实现将RegID上传至服务器
	 */
	public void onReceiveRegId(Context context, String regID) {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

	}
}
