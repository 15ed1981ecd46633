/*
 * Subclasses the VIP record row without adding fields, so both lists parse identically.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 金币充值记录 (GET /account/record/recharge/2)，行与会员记录相同
 */
public class PurchaseRecordBean {

    public List<DataBean> data;

    public static class DataBean extends VipRecordBean.DataBean {
    }
}
