package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 按关键字搜索用户 (GET /find/listing keyword)，行与 SearchListBean 相同
 */
public class SearchUserBean {

    public List<DataBean> data;

    /**
     * Inherits all SearchListBean row fields and adds none.
     */
    public static class DataBean extends SearchListBean.DataBean {
    }
}
