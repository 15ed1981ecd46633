// Stand-in for Yunxin NetworkClient (not served): only the error-handler registry, keyed by response code (-1 = all).
package com.netease.yunxin.android.lib.network.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();
    private final Map<Integer, ErrorHandler> handlers = new ConcurrentHashMap<>();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void setErrorHandler(int code, ErrorHandler handler) {
        handlers.put(code, handler);
    }

    public ErrorHandler getErrorHandler(int code) {
        return handlers.get(code);
    }
}
