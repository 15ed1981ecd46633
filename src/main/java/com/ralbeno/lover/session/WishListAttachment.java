/*
 * Attachment for ObjType 2 that reuses GiftAttachment's parsing and JSON unchanged; as its own
 * class, it can have a separate view holder registered.
 */
package com.ralbeno.lover.session;

/**
 * 心愿单消息附件（ObjType 2），内容格式同礼物消息
 */
public class WishListAttachment extends GiftAttachment {

    public WishListAttachment(String json) {
        super(json);
    }
}
