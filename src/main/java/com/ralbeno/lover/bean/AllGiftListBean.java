/*
 * A list of gift rows with name, picture, svga and integer price, plus a selected flag that the
 * client sets.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 全部礼物 (GET /gift/all)
 */
public class AllGiftListBean {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public String picture;
        public String svga;
        public int price;
        /**
         * 本地选中状态，1 选中
         */
        public int selected;
    }
}
