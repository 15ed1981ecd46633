// Stand-in for the NetEase IM SDK (not served): entry point; the services talk to the in-memory ImCloud.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    /** With a LoginInfo the SDK logs in at once (auto-login), if the cloud knows that account and token. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        if (info != null) {
            ImCloud.get().login(info.getAccount(), info.getToken());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) SERVICES.computeIfAbsent(clazz, c -> {
            try {
                return c.getConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no IM service " + c, e);
            }
        });
    }

    /** Status-bar notifications: the stand-in shows none, so there is nothing to switch. */
    public static void toggleNotification(boolean on) {
    }
}
