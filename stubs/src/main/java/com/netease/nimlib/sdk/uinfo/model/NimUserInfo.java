// Stand-in for the NetEase IM SDK (not served): an account's user info as the IM cloud keeps it.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

/**
 * A plain class here, while the SDK's NimUserInfo is an interface.
 */
public class NimUserInfo {
    private final String account;
    private String name;
    private String avatar;
    private String signature;
    private GenderEnum gender = GenderEnum.UNKNOWN;
    private String birthday;
    private String mobile;
    private String extension;

    public NimUserInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getExtension() {
        return extension;
    }

    /** Sets the given fields (UserService.updateUserInfo); GENDER takes a number, the others text. */
    public void apply(Map<UserInfoFieldEnum, Object> fields) {
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            String s = v == null ? null : String.valueOf(v);
            switch (e.getKey()) {
                case Name: name = s; break;
                case AVATAR: avatar = s; break;
                case SIGNATURE: signature = s; break;
                case GENDER: gender = GenderEnum.genderOfValue(v instanceof Number ? ((Number) v).intValue() : 0); break;
                case BIRTHDAY: birthday = s; break;
                case MOBILE: mobile = s; break;
                case EXTEND: extension = s; break;
            }
        }
    }
}
