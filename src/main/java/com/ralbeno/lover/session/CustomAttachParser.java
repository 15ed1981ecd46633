/*
 * Turns the raw attach string of a custom message into an attachment by reading its ObjType. Types
 * 1 and 2 get typed attachments, and anything else is kept as raw text.
 */
package com.ralbeno.lover.session;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

/**
 * 自定义消息解析：ObjType 1 礼物，2 心愿单；其它原样保留
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attach) {
        String type = "";
        try {
            // Malformed JSON or a missing key leaves the type empty, which falls through to the
            // raw case.
            type = new JSONObject(attach).optString("ObjType");
        } catch (Exception ignored) {
        }
        // optString also converts a numeric ObjType 1 to "1", so both the string and number forms
        // match here.
        if ("1".equals(type)) return new GiftAttachment(attach);
        if ("2".equals(type)) return new WishListAttachment(attach);
        // An unknown type becomes an attachment whose toJson returns the original text unchanged.
        return send -> attach;
    }
}
