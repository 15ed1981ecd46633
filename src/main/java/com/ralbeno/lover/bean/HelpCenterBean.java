package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 帮助中心 (GET /writing/usebook)：q 问题，an 回答 (html)
 */
public class HelpCenterBean {

    public List<DataBean> data;

    public static class DataBean {
        /**
         * Both fields are plain strings. an keeps its markup and needs html rendering.
         */
        public String q;
        public String an;
    }
}
