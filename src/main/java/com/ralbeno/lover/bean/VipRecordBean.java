/*
 * Each purchase row nests the product title in good. Status 3 through 6 counts as success, so for
 * example status 2 or 7 reads as failure.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 会员购买记录 (GET /account/record/recharge/1)
 */
public class VipRecordBean {

    public List<DataBean> data;

    public static class DataBean {
        public GoodBean good;
        public String price;
        /**
         * 3-6 交易成功，其他 交易失败
         */
        public int status;
        public String order_no;
        public String created_at;
    }

    public static class GoodBean {
        public String title;
    }
}
