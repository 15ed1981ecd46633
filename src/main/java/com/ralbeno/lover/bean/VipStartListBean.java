/*
 * Reply wrapper whose data is a list of priced options, each with id, title, price, selected,
 * label, auto-renewal flag and text fields.
 */
package com.ralbeno.lover.bean;

import java.util.List;

public class VipStartListBean {

    public String message;
    public int status_code;
    public List<DataBean> data;

    public static class DataBean {


        public int selected;
        public int label;
        public int is_auto_renewal;
        public String price;
        public String title;
        public int id;
        public String entity;
        public String alt;

    }
}
