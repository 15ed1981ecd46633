/*
 * Combines conversation state (last message, update time, unread count, do-not-disturb) with
 * profile fields for one peer. sex uses the messaging SDK's GenderEnum, and extendBean holds the
 * parsed profile extension with only user_id and city.
 */
package com.ralbeno.lover.bean;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

/**
 * 本地的会话行 (来自云信最近会话和用户资料)，也以 JSON 存在 SaveUtils "chat_info"
 */
public class SessionListBean {

    /**
     * 云信帐号
     */
    public String sessionId;
    public String userID;
    public String nickname;
    public String headerIcon;
    public GenderEnum sex;
    public String birthday;
    public String mobile;
    public String signature;
    public String lastMsg;
    public String updateTime;
    public int UnreadCount;
    public boolean noDisturbing;
    public ExtendBean extendBean;

    /**
     * 云信用户资料 extension (NimExtendBean 写入的)
     */
    public static class ExtendBean {
        public String user_id;
        public String city;
    }
}
