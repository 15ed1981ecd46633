/*
 * Each entry wraps just one user object in the shared user shape.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 黑名单
 */
public class BlacklistBean {

    public List<DataBean> data;

    public static class DataBean {
        public CommunityListBean.UserBean user;
    }
}
