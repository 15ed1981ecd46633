/*
 * Returns ANDROID_ID as the device identifier, or a stable value derived from build properties
 * when it is empty.
 */
package com.ralbeno.lover.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralbeno.lover.app.MyApp;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public class UniqueUtils {

    // ANDROID_ID，取不到时用设备信息生成固定的 UUID
    public static String getDeviceNumber() {
        String id = Settings.Secure.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // nameUUIDFromBytes hashes its input into a type-3 UUID, so the same brand, model and
            // fingerprint always give the same value; getBytes uses the platform default charset.
            id = UUID.nameUUIDFromBytes((Build.BRAND + Build.MODEL + Build.FINGERPRINT).getBytes()).toString();
        }
        return id;
    }
}
