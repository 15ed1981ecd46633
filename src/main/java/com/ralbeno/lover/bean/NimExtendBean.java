package com.ralbeno.lover.bean;

/**
 * 写进云信用户资料 extension 的扩展信息 (读回时是 SessionListBean.ExtendBean)
 */
public class NimExtendBean {

    /**
     * user_id is a string here, while CommunityListBean uses an int.
     */
    public String user_id;
    public String prov;
    public String city;
    public String district;
    public String label;
}
