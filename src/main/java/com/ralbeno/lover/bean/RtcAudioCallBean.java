package com.ralbeno.lover.bean;

/**
 * 音频通话消息 (nrtc_netcall) 的附件 {status, channelId}：只有 status 0 会打开来电页
 * (也是 com.netease.nim.uikit 里 MsgViewHolderUnknown 用的那个)
 */
public class RtcAudioCallBean {

    public int status;
    /**
     * Only these two attachment fields are parsed. Others are dropped.
     */
    public String channelId;
}
