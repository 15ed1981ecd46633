/*
 * Each row is a flat user summary with two follow flags. The attention list rows reuse this type
 * by subclassing it.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 我的粉丝 (GET /fan/2)
 */
public class FansListBean {

    public List<DataBean> data;

    public static class DataBean {
        public int user_id;
        public String nickname;
        public String head_portrait;
        public int sex;
        public int age;
        /**
         * 我关注了他 / 他关注了我
         */
        public boolean hasFan;
        public boolean hasFanHim;
    }
}
