// Stand-in for the NetEase IM SDK (not served): message types.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, nrtc_netcall, custom
}
