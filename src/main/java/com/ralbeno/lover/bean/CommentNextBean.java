/*
 * A reply row, shaped like a comment but without status, reply count or time fields.
 */
package com.ralbeno.lover.bean;

/**
 * 评论的回复 (GET /article/comment/list 带 article_comment_id)
 */
public class CommentNextBean {

    public int id;
    public int user_id;
    public CommunityListBean.UserBean user;
    public String content;
    public int laud_status;
    public int l_times;
}
