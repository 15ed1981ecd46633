/*
 * Each tag row has an integer id and a display name.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 发布动态可选的话题标签 (GET /article/article_labels)
 */
public class RecommendTagBean {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
    }
}
