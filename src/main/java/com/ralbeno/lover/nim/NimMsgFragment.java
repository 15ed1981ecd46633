package com.ralbeno.lover.nim;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;

/**
 * 私聊页的消息界面（云信 UIKit 的 MessageFragment）：参数 account / type / customization 由 PrivateChatActivity 传入
 */
public class NimMsgFragment extends MessageFragment {
}
