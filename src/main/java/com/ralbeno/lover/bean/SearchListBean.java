/*
 * Each user row has an id, an account, profile fields, birth and city. The keyword search result
 * subclasses this row unchanged.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 推荐/搜索用户 (GET /find/listing)
 */
public class SearchListBean {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        /**
         * 云信帐号
         */
        public String identity;
        public String nickname;
        public String head_portrait;
        public int sex;
        public int age;
        public String constellation;
        public String birth;
        public String city;
    }
}
