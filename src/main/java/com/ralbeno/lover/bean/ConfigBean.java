/*
 * Startup config has two parts: writing holds three label lists (label, label_m, label_w), and
 * online holds an online count and a heads list.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 启动配置 (GET /config/start)
 */
public class ConfigBean {

    public DataBean data;

    public static class DataBean {
        public WritingBean writing;
        public OnlineBean online;
    }

    public static class WritingBean {
        public List<String> label;
        public List<String> label_m;
        public List<String> label_w;
    }

    public static class OnlineBean {
        public int online_num;
        public List<String> heads;
    }
}
