package com.ralbeno.lover.bean;

import com.ralbeno.lover.base.CommentListBean;

import java.util.List;

/**
 * 我赞过的动态 (GET /article/articlezanlisting) / 我赞过的评论 (GET /article/commentzanlisting)；id 为点赞记录 id
 */
public class LikedDynamicBean {

    public List<DataBean> data;

    public static class DataBean {
        /**
         * Which of article or comment is filled depends on the endpoint called.
         */
        public int id;
        public CommunityListBean.DataBean article;
        public CommentListBean.DataBean comment;
    }
}
