package com.ralbeno.lover.bean;

/**
 * 图形验证码 (GET /code/math)：png 为图片地址或 data URI
 */
public class MathCodeBean {

    public DataBean data;

    public static class DataBean {
        public String png;
        /**
         * png and imgtoken arrive together in one response.
         */
        public String imgtoken;
    }
}
