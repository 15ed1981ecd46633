/*
 * Each row gives the article id and, separately, the full article object.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 屏蔽的动态 (GET /article/blacklisting)
 */
public class BlockContentBean {

    public List<DataBean> data;

    public static class DataBean {
        public int article_id;
        public CommunityListBean.DataBean article;
    }
}
