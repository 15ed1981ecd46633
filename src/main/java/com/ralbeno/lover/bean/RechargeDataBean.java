/*
 * Flattens purchase records into rows, adding a month header row whenever a record's month differs
 * from the previous record's. The month() helper is shared with the consume list. Unlike that
 * list, no header total is summed.
 */
package com.ralbeno.lover.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录列表的一行：type 1 为月份标题 (data.created_at 为 "yyyy-MM")，0 为一条记录
 */
public class RechargeDataBean {

    public int type;
    public PurchaseRecordBean.DataBean data;

    public RechargeDataBean(int type, PurchaseRecordBean.DataBean data) {
        this.type = type;
        this.data = data;
    }

    public static ArrayList<RechargeDataBean> getDatas(List<PurchaseRecordBean.DataBean> list) {
        ArrayList<RechargeDataBean> datas = new ArrayList<>();
        String last = null;
        for (PurchaseRecordBean.DataBean bean : list) {
            String m = month(bean.created_at);
            // last starts as null and m is never null, so the first record always opens a header.
            // For example, months A, A, B give header A, row, row, header B, row.
            if (!m.equals(last)) {
                PurchaseRecordBean.DataBean head = new PurchaseRecordBean.DataBean();
                head.created_at = last = m;
                datas.add(new RechargeDataBean(1, head));
            }
            datas.add(new RechargeDataBean(0, bean));
        }
        return datas;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 取 "yyyy-MM"
     */
    static String month(String time) {
        // A null time or one shorter than seven characters maps to "", so consecutive such records
        // share one empty-month header instead of throwing.
        return time == null || time.length() < 7 ? "" : time.substring(0, 7);
    }
}
