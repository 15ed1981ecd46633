package com.ralbeno.lover.bean;

/**
 * 未读数 (GET /msg/count)
 */
public class MsgCountBean {

    public DataBean data;

    public static class DataBean {
        public int bottle_count;
    }
}
