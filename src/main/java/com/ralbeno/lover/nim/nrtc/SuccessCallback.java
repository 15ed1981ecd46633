/*
 * Base for SDK request callbacks in which subclasses implement only onSuccess. Failures and
 * exceptions are logged and otherwise dropped, so the caller gets no signal for them.
 */
package com.ralbeno.lover.nim.nrtc;

import com.netease.nimlib.sdk.RequestCallback;
import com.ralbeno.lover.utils.xLog;

/**
 * 只关心成功结果的回调，失败与异常仅记录日志
 */
public abstract class SuccessCallback<T> implements RequestCallback<T> {

    @Override
    public void onFailed(int code) {
        xLog.e("SuccessCallback--onFailed--" + code);
    }

    @Override
    public void onException(Throwable exception) {
        xLog.e("SuccessCallback--onException--" + exception);
    }
}
