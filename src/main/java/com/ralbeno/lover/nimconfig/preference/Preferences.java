/*
 * Reads the messaging account and token from the same SaveUtils keys that NimLogin reads; a
 * missing key yields an empty string.
 */
package com.ralbeno.lover.nimconfig.preference;

import com.ralbeno.lover.utils.SaveUtils;

/**
 * 云信登录账号与 token（登录时存入 SaveUtils 的 identity / yx_token）
 */
public class Preferences {

    public static String getUserAccount() {
        return (String) SaveUtils.getSp("identity", "");
    }

    public static String getUserToken() {
        return (String) SaveUtils.getSp("yx_token", "");
    }
}
