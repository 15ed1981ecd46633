/*
 * Attachment for a gift message. It keeps the raw JSON for serializing and a parsed CustomImBean
 * for display, and getContent returns the gift name, or an empty string when the bean is null.
 */
package com.ralbeno.lover.session;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.ralbeno.lover.bean.CustomImBean;
import com.ralbeno.lover.utils.GsonUtils;

/**
 * 礼物消息附件，内容为 GiveGifts 发送的 JSON：ObjType、GiftImageUrl、GiftSvgaUrl、GiftName、GiftNum、GiftID
 */
public class GiftAttachment implements MsgAttachment {

    /**
     * The original text is kept, so toJson returns exactly what was received.
     */
    private final String json;
    private final CustomImBean customImBean;

    public GiftAttachment(String json) {
        this.json = json;
        this.customImBean = GsonUtils.jsonToBean(json, CustomImBean.class);
    }

    public CustomImBean getCustomImBean() {
        return customImBean;
    }

    // 礼物名称
    public String getContent() {
        return customImBean == null ? "" : customImBean.GiftName;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same JSON is used when sending and when storing.
        return json;
    }
}
