/*
 * An order response holding the fields that a WeChat pay request is built from.
 */
package com.ralbeno.lover.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单 (POST /pay/order)
 */
public class WxPayBean {

    public DataBean data;

    public static class DataBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /**
         * package is a Java keyword, so Gson maps that JSON key onto packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String sign;
    }
}
