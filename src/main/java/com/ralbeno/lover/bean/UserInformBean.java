/*
 * Each row has an id, a read flag, a type, a title, content, a time, and an article that only some
 * notice types fill.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 通知 (GET /msg/basic)：type 4 带被处理的动态 article
 */
public class UserInformBean {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public int is_read;
        public int type;
        public String title;
        public String content;
        public String created_at;
        public CommunityListBean.DataBean article;
    }
}
