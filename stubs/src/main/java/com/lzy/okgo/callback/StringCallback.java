// Stand-in for OkGo 3.x StringCallback (not served): the body as a String; onSuccess for HTTP 2xx, onError otherwise.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
