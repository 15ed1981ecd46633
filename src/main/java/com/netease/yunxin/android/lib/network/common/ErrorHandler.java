package com.netease.yunxin.android.lib.network.common;

/**
 * error handler, called back when a network error occurs
 */
public interface ErrorHandler {

    /**
     * handle an error
     *
     * @param errorCode errorCode
     * @param message   errorMsg
     * @param data      extra data
     */
    void onHandleError(int errorCode, String message, Object data);
}
