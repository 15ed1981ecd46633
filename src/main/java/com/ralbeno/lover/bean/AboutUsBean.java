/*
 * Wraps a single text block under data.textarea.
 */
package com.ralbeno.lover.bean;

/**
 * 协议/说明文字 (GET /writing/treaty)
 */
public class AboutUsBean {

    public DataBean data;

    public static class DataBean {
        public String textarea;
    }
}
