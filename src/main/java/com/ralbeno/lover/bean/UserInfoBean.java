package com.ralbeno.lover.bean;

import com.ralbeno.lover.ui.activity.PerfectDataBean;

/**
 * 自己的资料 (GET /account/info)，字段同 POST 的 PerfectDataBean，另有关注/粉丝数；
 * 整个 JSON 也存在 SaveUtils "user_info"
 */
public class UserInfoBean {

    public DataBean data;

    /**
     * Renaming an inherited field also changes the keys in the saved user_info JSON.
     */
    public static class DataBean extends PerfectDataBean.DataBean {
        public int focus_num;
        public int fans_num;
    }
}
