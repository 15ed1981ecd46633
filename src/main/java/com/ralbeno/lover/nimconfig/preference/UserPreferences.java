/*
 * Reads user settings from SaveUtils; the notification toggle falls back to true when it was never
 * saved.
 */
package com.ralbeno.lover.nimconfig.preference;

import com.ralbeno.lover.utils.SaveUtils;

/**
 * 用户设置
 */
public class UserPreferences {

    // 通知栏提醒开关，默认开
    public static boolean getNotificationToggle() {
        return (boolean) SaveUtils.getSp("notification_toggle", true);
    }
}
