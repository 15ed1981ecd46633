/*
 * Registers the custom attachment parser with the messaging SDK and maps each custom attachment
 * class to the view holder that draws it in chat.
 */
package com.ralbeno.lover.nim;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.ralbeno.lover.session.CustomAttachParser;
import com.ralbeno.lover.session.GiftAttachment;
import com.ralbeno.lover.session.WishListAttachment;

/**
 * 会话窗口的自定义消息：注册附件解析器与对应的消息 ViewHolder
 */
public class SessionHelper {

    public static void init() {
        // The parser turns raw attach JSON into the GiftAttachment and WishListAttachment types
        // that the view holder registrations below are keyed on.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 先注册子类，按注册顺序匹配
        NimUIKit.registerMsgItemViewHolder(WishListAttachment.class, MsgViewHolderWishList.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
    }
}
