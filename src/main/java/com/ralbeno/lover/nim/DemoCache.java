/*
 * Process-wide static store for the application context and the messaging account that NimLogin
 * records after a successful login.
 */
package com.ralbeno.lover.nim;

import android.content.Context;

/**
 * 云信相关缓存：应用上下文与当前登录账号
 */
public class DemoCache {

    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an Activity.
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
