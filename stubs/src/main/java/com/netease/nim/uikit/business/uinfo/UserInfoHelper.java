// Stand-in for the NetEase NIM UIKit (not served): display names from the IM user infos.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoHelper {
    /** The account's IM name, or the account when it has none. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        // sessionType is ignored here, unlike the UIKit, which gives a Team session its team name.
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }
}
