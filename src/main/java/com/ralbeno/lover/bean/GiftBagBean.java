/*
 * Each bag row holds a gift id, a count and the full gift object.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 我的背包礼物 (GET /bag)
 */
public class GiftBagBean {

    public List<DataBean> data;

    public static class DataBean {
        public int gift_id;
        public int num;
        public AllGiftListBean.DataBean gift;
    }
}
