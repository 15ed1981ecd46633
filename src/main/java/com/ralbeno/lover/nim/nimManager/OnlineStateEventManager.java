/*
 * Gate for publishing the user's own online state: it returns early when UIKit's online-state
 * feature is off, and otherwise only logs the requested state.
 */
package com.ralbeno.lover.nim.nimManager;

import com.netease.nim.uikit.api.NimUIKit;
import com.ralbeno.lover.utils.xLog;

/**
 * 发布自己的在线状态事件；UIKit 未开启在线状态功能时不发布
 */
public class OnlineStateEventManager {

    public static void publishOnlineStateEvent(boolean online) {
        if (!NimUIKit.enableOnlineState()) return;
        xLog.e("publishOnlineStateEvent--" + online);
    }
}
