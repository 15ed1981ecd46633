/*
 * Each row bundles the target article, the comment in the same shape as article comments, and its
 * time.
 */
package com.ralbeno.lover.bean;

import com.ralbeno.lover.base.CommentListBean;

import java.util.List;

/**
 * 消息中心-评论 (GET /article/msg_list type=1)
 */
public class CommentMsgBean {

    public List<DataBean> data;

    public static class DataBean {
        public CommunityListBean.DataBean article;
        public CommentListBean.DataBean comment;
        public String created_at;
    }
}
