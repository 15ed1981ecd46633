/*
 * Flattens consume records into list rows, inserting a month header before each run of same-month
 * records and summing their amounts into that header.
 */
package com.ralbeno.lover.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录列表的一行：type 1 为月份标题 (data.created_at 为 "yyyy-MM"，data.amount 为当月合计)，0 为一条记录
 */
public class ConsumeDataBean {

    public int type;
    public ConsumeRecordBean.DataBean data;

    public ConsumeDataBean(int type, ConsumeRecordBean.DataBean data) {
        this.type = type;
        this.data = data;
    }

    public static ArrayList<ConsumeDataBean> getDatas(List<ConsumeRecordBean.DataBean> list) {
        ArrayList<ConsumeDataBean> datas = new ArrayList<>();
        ConsumeRecordBean.DataBean month = null;
        for (ConsumeRecordBean.DataBean bean : list) {
            String m = RechargeDataBean.month(bean.created_at);
            // Example: two records in month A (amounts 3 and 2) and then one in month B (amount 5)
            // give header A with total 5, two rows, header B with total 5, then one row. Only
            // adjacent records merge, so unsorted input can give a month two headers. An empty
            // list returns an empty result.
            if (month == null || !m.equals(month.created_at)) {
                month = new ConsumeRecordBean.DataBean();
                month.created_at = m;
                datas.add(new ConsumeDataBean(1, month));
            }
            // Adding to the header after it is inserted still works because the list holds the
            // same object, so the header shows the full month total once the loop ends.
            month.amount += bean.amount;
            datas.add(new ConsumeDataBean(0, bean));
        }
        return datas;
    }
}
