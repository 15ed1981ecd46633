// Stand-in for the NetEase IM SDK (not served): signalling channel types.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum ChannelType {
    AUDIO, VIDEO
}
