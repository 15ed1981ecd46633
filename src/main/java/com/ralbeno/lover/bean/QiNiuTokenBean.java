/*
 * data pairs the upload key with its token, both as strings.
 */
package com.ralbeno.lover.bean;

/**
 * 七牛上传凭证 (GET /file/upload)
 */
public class QiNiuTokenBean {

    public DataBean data;

    public static class DataBean {
        public String key;
        public String token;
    }
}
