/*
 * One data object holding the balance as text and the two counters as integers.
 */
package com.ralbeno.lover.bean;

/**
 * 账户统计 (GET /account/hot)：金币余额、免费匹配次数、剩余查看瓶子次数
 */
public class AccountHotBean {

    public DataBean data;

    public static class DataBean {
        /**
         * 形如 "12.00"，调用处会截掉最后一个 "." 之后的部分
         */
        public String balance;
        public int paring_times;
        public int bottle_times;
    }
}
