// Stand-in for the NetEase IM SDK (not served): user infos kept in the in-memory ImCloud.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserService {
    /** One info per account, in the order asked (a blank one for an account the cloud doesn't know). */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : new ArrayList<>(accounts)) {
            NimUserInfo u = ImCloud.get().user(a);
            list.add(u != null ? u : new NimUserInfo(a));
        }
        return ImCloud.done(ResponseCode.RES_SUCCESS, list);
    }

    /** null when the account is unknown. */
    public NimUserInfo getUserInfo(String account) {
        return ImCloud.get().user(account);
    }

    /** Updates the logged-in account's info; 1000 when not logged in. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String me = ImCloud.get().account();
        if (me == null) {
            return ImCloud.done(ResponseCode.RES_EXCEPTION, null);
        }
        ImCloud.get().updateUserInfo(me, fields);
        return ImCloud.done(ResponseCode.RES_SUCCESS, null);
    }
}
