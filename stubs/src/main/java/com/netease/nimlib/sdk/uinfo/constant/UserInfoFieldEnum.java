// Stand-in for the NetEase IM SDK (not served): the user-info fields updateUserInfo can set.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR, SIGNATURE, GENDER, BIRTHDAY, MOBILE, EXTEND
}
