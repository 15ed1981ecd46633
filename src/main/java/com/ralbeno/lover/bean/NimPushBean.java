/*
 * Peer details for a push. age is a string here, while the other user beans use int.
 */
package com.ralbeno.lover.bean;

/**
 * 匹配/邀请推送 (云信自定义通知 {"push_type":..,"data":NimPushBean}) 里的对方信息
 */
public class NimPushBean {

    public int user_id;
    /**
     * 云信帐号
     */
    public String identity;
    public String nickname;
    public String head_portrait;
    public int sex;
    public String age;
    public String constellation;
    /**
     * 本地：语音通话时长
     */
    public String audioDuration;
}
