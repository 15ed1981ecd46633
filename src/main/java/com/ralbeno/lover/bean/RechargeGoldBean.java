/*
 * Package rows keep the price as a string and a selected flag for the picked package.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 金币充值套餐 (GET /pay/goods/2)
 */
public class RechargeGoldBean {

    public List<DataBean> data;

    public static class DataBean {
        /**
         * 下单用的套餐标识
         */
        public String entity;
        public String alt;
        public String price;
        public int selected;
    }
}
