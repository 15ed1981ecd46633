package com.ralbeno.lover.bean;

/**
 * 随机换一个瓶子 (GET /bottle/get/randone)
 */
public class RefreshNumBean {

    /**
     * A single bottle object under data, not a list.
     */
    public PillowTalkListBean.DataBean data;
}
