// Stand-in for the NetEase IM SDK (not served): login succeeds only for an account and token the cloud knows.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.ResponseCode;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        int code = ImCloud.get().login(info.getAccount(), info.getToken());
        return ImCloud.done(code, code == ResponseCode.RES_SUCCESS ? info : null);
    }

    public void logout() {
        ImCloud.get().logout();
    }
}
