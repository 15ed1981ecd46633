package com.ralbeno.lover.bean;

/**
 * 礼物自定义消息的附件内容 {"ObjType":"1","GiftImageUrl":..,"GiftName":..}
 * (也是 com.netease.nim.uikit 里 MsgViewHolderUnknown 用的那个)
 */
public class CustomImBean {

    /**
     * ObjType in the attachment is not kept. Only these two fields are parsed.
     */
    public String GiftImageUrl;
    public String GiftName;
}
