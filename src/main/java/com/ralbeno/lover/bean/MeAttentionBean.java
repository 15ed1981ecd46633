package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 关注的动态 (GET /article/getList type=1 的 data 部分)：is1 0 表示没有关注任何人
 */
public class MeAttentionBean {

    public int is1;
    /**
     * Rows are ordinary articles, the same type as in the main list.
     */
    public List<CommunityListBean.DataBean> data;
}
