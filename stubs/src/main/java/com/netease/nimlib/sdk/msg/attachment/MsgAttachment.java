// Stand-in for the NetEase IM SDK (not served): a message attachment, sent as its JSON text.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
