package com.ralbeno.lover.bean;

/**
 * 动态详情 (GET /article/detail)
 */
public class DynamicDetailsBean {

    /**
     * Same shape as one list item. data is null if the response omits it.
     */
    public CommunityListBean.DataBean data;
}
