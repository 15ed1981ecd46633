// Stand-in for the NetEase IM SDK (not served): the pending result of an SDK call.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The callback runs on the main thread. */
    void setCallback(RequestCallback<T> callback);
}
