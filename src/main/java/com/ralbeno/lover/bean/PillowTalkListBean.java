/*
 * Each bottle row has an id, the sender user, letter text, an attachment and an update time. The
 * bottle record rows subclass this row.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 树洞推荐的瓶子 (GET /bottle/get/recommendation)；letter_annex 为语音文件
 */
public class PillowTalkListBean {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public CommunityListBean.UserBean user;
        public String letter;
        public String letter_annex;
        public String updated_at;
    }
}
