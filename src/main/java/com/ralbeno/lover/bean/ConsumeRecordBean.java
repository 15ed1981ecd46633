/*
 * Rows carry the amount as a double, the balance as text, and a time string that the list code
 * cuts into months.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 金币消费记录 (GET /account/record/payment)，按时间倒序
 */
public class ConsumeRecordBean {

    public List<DataBean> data;

    public static class DataBean {
        public double amount;
        /**
         * 1 文字匹配，2 语音匹配，3 礼物赠送
         */
        public int type;
        public String balance;
        public String created_at;
    }
}
