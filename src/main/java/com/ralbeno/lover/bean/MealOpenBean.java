/*
 * The outer class only nests DataBean, which keeps type and both amounts as strings.
 */
package com.ralbeno.lover.bean;

/**
 * 本地的会员套餐项
 */
public class MealOpenBean {

    public static class DataBean {
        public String type;
        public String amount;
        public String original_amount;
        public int selected;
    }
}
