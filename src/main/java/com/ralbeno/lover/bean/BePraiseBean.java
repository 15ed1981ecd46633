/*
 * Each row links the liked article, a laud wrapper holding only the liking user, and the time.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 消息中心-被赞 (GET /article/msg_list type=2)
 */
public class BePraiseBean {

    public List<DataBean> data;

    public static class DataBean {
        public CommunityListBean.DataBean article;
        public LaudBean laud;
        public String created_at;
    }

    public static class LaudBean {
        public CommunityListBean.UserBean user;
    }
}
