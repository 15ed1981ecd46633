/*
 * Each row is one of my comments, with its own id, text, status and time, plus the article it
 * belongs to.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 我的评论 (GET /article/commentlisting)
 */
public class MyCommentListBean {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String content;
        /**
         * 1、2 正常，3 违规屏蔽，4 已删除
         */
        public int status;
        public String created_at;
        public CommunityListBean.DataBean article;
    }
}
