/*
 * Four integer unread counters, one per message category, under a single data object.
 */
package com.ralbeno.lover.bean;

/**
 * 未读数 (GET /msg/count)
 */
public class MsgCountBean {

    public DataBean data;

    public static class DataBean {
        public int comment_count;
        public int laud_count;
        public int fans_count;
        public int bottle_count;
    }
}
