package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 瓶子记录 (GET /bottle/1 发出的, /bottle/2 收到的)；ob_user 为回复者
 */
public class BottleInfoBean {

    public List<DataBean> data;

    /**
     * Inherits id, user, letter, letter_annex and updated_at from the bottle row.
     */
    public static class DataBean extends PillowTalkListBean.DataBean {
        public CommunityListBean.UserBean ob_user;
        public String replying;
        public String replying_annex;
    }
}
