/*
 * Reuses the fan row by subclassing it without adding fields.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 我的关注 (GET /fan/1)，行与粉丝列表相同
 */
public class AttentionListBean {

    public List<DataBean> data;

    public static class DataBean extends FansListBean.DataBean {
    }
}
