package com.ralbeno.lover.bean;

/**
 * 打招呼/开聊 (POST /find/start)：data 1 直接开聊，2、3 先弹窗确认
 */
public class GreetSbBean {

    /**
     * data is a bare number here, not a nested object.
     */
    public int data;
}
