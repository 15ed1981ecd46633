/*
 * Each row holds the follower as a shared user object plus an integer flag for mutual following.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 消息中心-新粉丝 (GET /article/msg_list type=3)
 */
public class FansMsgBean {

    public List<DataBean> data;

    public static class DataBean {
        public CommunityListBean.UserBean user;
        /**
         * 0 未回关，1 相互关注
         */
        public int fans_status;
    }
}
