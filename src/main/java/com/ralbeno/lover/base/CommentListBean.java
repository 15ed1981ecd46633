/*
 * Holds a list of comments. Each DataBean pairs server fields with a reply list that only its
 * getter and setter touch.
 */
package com.ralbeno.lover.base;

import com.ralbeno.lover.bean.CommentNextBean;
import com.ralbeno.lover.bean.CommunityListBean;

import java.util.List;

/**
 * 动态的评论 (GET /article/comment/list)；DataBean 也是其他返回里的 comment
 */
public class CommentListBean {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public int user_id;
        /**
         * The author, in the shared user shape of the article list.
         */
        public CommunityListBean.UserBean user;
        public String content;
        /**
         * 1、2 正常，3 违规屏蔽，4 已删除
         */
        public int status;
        public int laud_status;
        public int l_times;
        /**
         * 回复数
         */
        public int c_times;
        public String created_at;
        /**
         * 本地：已加载的回复
         */
        private List<CommentNextBean> commentNextBean;

        /**
         * Returns null until setCommentNextBean has been called, so callers must null-check before
         * iterating.
         */
        public List<CommentNextBean> getCommentNextBean() {
            return commentNextBean;
        }

        public void setCommentNextBean(List<CommentNextBean> commentNextBean) {
            this.commentNextBean = commentNextBean;
        }
    }
}
