// Stand-in for the NetEase IM SDK (not served): per-session do-not-disturb of the logged-in account.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;

public class FriendService {
    public boolean isNeedMessageNotify(String account) {
        return !ImCloud.get().isMuted(account);
    }

    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        ImCloud.get().setMuted(account, !notify);
        return ImCloud.done(ResponseCode.RES_SUCCESS, null);
    }
}
