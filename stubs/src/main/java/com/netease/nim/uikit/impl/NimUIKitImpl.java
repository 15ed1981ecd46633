// Stand-in for the NetEase NIM UIKit (not served): online state (presence of friends) is off here.
package com.netease.nim.uikit.impl;

public class NimUIKitImpl {
    public interface OnlineStateContentProvider {
        String getDetailDisplay(String account);
    }

    public static boolean enableOnlineState() {
        return false;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return account -> "";
    }
}
