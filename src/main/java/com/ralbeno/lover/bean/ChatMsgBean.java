/*
 * A plain row model. GiftName and GiftImageUrl carry the gift details that go with msgType 12.
 */
package com.ralbeno.lover.bean;

/**
 * 语音匹配房间里的消息行：msgDirect 0 右侧(自己)，1 左侧；msgType 12 礼物
 */
public class ChatMsgBean {

    public int msgDirect;
    public int msgType;
    public String msgStr;
    public String nickname;
    public String GiftName;
    public String GiftImageUrl;
}
