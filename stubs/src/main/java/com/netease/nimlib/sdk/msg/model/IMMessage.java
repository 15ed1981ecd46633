// Stand-in for the NetEase IM SDK (not served): one P2P message as one account sees it
// (sessionId is the other account). A plain class here; the SDK's is an interface.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public class IMMessage implements Serializable {
    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private String fromNick;
    private MsgTypeEnum msgType;
    private String content;
    private String attachStr;
    private long time;
    private String pushContent;
    private Map<String, Object> pushPayload;
    private transient MsgAttachment attachment;

    public IMMessage(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount, String fromNick,
                     MsgTypeEnum msgType, String content, MsgAttachment attachment, String attachStr, long time) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.fromNick = fromNick;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.attachStr = attachStr;
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    /** A received attachment is rebuilt from its JSON by the registered parser (see MsgService). */
    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null) {
            attachment = ImCloud.get().parse(msgType, attachStr);
        }
        return attachment;
    }

    public String getAttachStr() {
        return attachStr != null ? attachStr : attachment == null ? null : attachment.toJson(false);
    }
}
