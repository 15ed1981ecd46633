// Stand-in for Tencent QQ open SDK IUiListener (not served).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
