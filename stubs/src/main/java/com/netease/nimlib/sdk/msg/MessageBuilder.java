// Stand-in for the NetEase IM SDK (not served): builds messages from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return build(sessionId, sessionType, MsgTypeEnum.text, text, null, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        return build(sessionId, sessionType, MsgTypeEnum.custom, content, attachment, null);
    }

    /**
     * displayName is ignored in this stub, while the SDK keeps it as the image's display name.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return build(sessionId, sessionType, MsgTypeEnum.image, "[图片]", null, "{\"path\":" + new Gson().toJson(file.getPath()) + "}");
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude, double longitude, String address) {
        return build(sessionId, sessionType, MsgTypeEnum.location, address, null,
                "{\"lat\":" + latitude + ",\"lng\":" + longitude + ",\"title\":" + new Gson().toJson(address) + "}");
    }

    /** An anchor for history queries: no content, the given time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessage("", sessionId, sessionType, null, null, MsgTypeEnum.undef, null, null, null, time);
    }

    /** Reads the JSON of RecentSession.getLastMsg(); null if it is not a message. */
    public static IMMessage createFromJson(String json) {
        try {
            return new Gson().fromJson(json, IMMessage.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Only P2P sessions exist here.
    private static IMMessage build(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, String content, MsgAttachment attachment, String attachStr) {
        return ImCloud.get().message(ImCloud.get().account(), sessionId, msgType, content, attachment, attachStr);
    }
}
