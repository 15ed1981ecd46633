/*
 * Each notice has title, alt, picture and created_at fields, all strings.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 系统通知 (GET /msg/notice)
 */
public class SystemMsgBean {

    public List<DataBean> data;

    public static class DataBean {
        public String title;
        public String alt;
        public String picture;
        public String created_at;
    }
}
